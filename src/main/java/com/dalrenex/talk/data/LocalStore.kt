/*
 * Keeps settings, per-owner counters, session recovery snapshots, progress, outbox records and
 * feature values in one private SharedPreferences file, mostly as JSON text written with Gson. The
 * account is stored as AES-GCM ciphertext under a key held in the Android keystore, which key()
 * creates on first use. The recovery readers patch missing fields into older snapshots and decode
 * them. They return a snapshot only if it passes schema, owner, age, stage and index checks, and
 * they pass it through the session's interrupt step. On any exception these readers give null or
 * an empty default, and all writes go through apply(), which queues them asynchronously.
 */
package com.dalrenex.talk.data

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import com.dalrenex.talk.core.Account
import com.dalrenex.talk.core.BookPractice
import com.dalrenex.talk.core.BookSession
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.FlowValidator
import com.dalrenex.talk.core.ReaderSession
import com.dalrenex.talk.core.ReaderState
import com.dalrenex.talk.core.Stage
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.obteno.ObtenoLegacy

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

import java.security.KeyStore

class LocalStore(context: Context) {
    /**
     * Per-owner entries share this file and are namespaced as prefix.owner or prefix.owner.suffix,
     * for example "recovery.<owner>" or "feature.<owner>.<key>".
     */
    private val prefs = context.getSharedPreferences("baboon-talk", Context.MODE_PRIVATE)
    private val gson = Gson()

    var showChinese: Boolean
        get() = prefs.getBoolean("showChinese", false)
        set(value) = prefs.edit().putBoolean("showChinese", value).apply()

    var translationMode: String
        get() = prefs.getString("translationMode", "auto")!!
        set(value) = prefs.edit().putString("translationMode", value).apply()

    var uiLanguage: String
        get() = prefs.getString("uiLanguage", "zh")!!
        set(value) = prefs.edit().putString("uiLanguage", value).apply()

    var teacherLanguage: String
        get() = prefs.getString("teacherLanguage", "zh")!!
        set(value) = prefs.edit().putString("teacherLanguage", value).apply()
    var theme: String
        get() = prefs.getString("theme", "auto")!!
        set(value) = prefs.edit().putString("theme", value).apply()
    /**
     * The setter clamps to 0.8..1.5, so writing 2.0 stores 1.5, and the default is 1.
     */
    var rate: Float
        get() = prefs.getFloat("rate", 1f)
        set(value) = prefs.edit().putFloat("rate", value.coerceIn(0.8f, 1.5f)).apply()
    /**
     * Both the getter and the setter clamp, so any stored value reads back within 0.8..1.5, and
     * the default is 0.8.
     */
    var phonRate: Float
        get() = prefs.getFloat("phonRate", 0.8f).coerceIn(0.8f, 1.5f)
        set(value) = prefs.edit().putFloat("phonRate", value.coerceIn(0.8f, 1.5f)).apply()

    fun readCount(owner: String, unit: Int): Int = prefs.getInt("read.$owner.$unit", 0)
    /**
     * Reads the current count before writing, so the first call for an owner and unit stores 1.
     */
    fun recordRead(owner: String, unit: Int) = prefs.edit().putInt("read.$owner.$unit", readCount(owner, unit) + 1).apply()

    /**
     * Hands the full key set of the file to ObtenoLegacy with legacyValue as the reader, which
     * leaves key selection and decoding to ObtenoLegacy.
     */
    fun obtenoLegacy(environment: String): Map<String, Int> = ObtenoLegacy.read(
        environment, prefs.all.keys, ::legacyValue
    )

    /**
     * The writer lambda stores the JSON text of j under whatever key ObtenoLegacy picks.
     */
    fun saveObtenoLegacy(environment: String, owner: String, value: Map<String, Int>) =
        ObtenoLegacy.save(environment, "feature.$owner.phonDone", value, prefs.all.keys, ::legacyValue) { k, j ->
            prefs.edit().putString(k, j.toString()).apply()
        }

    /** Reads a raw stored JSON value; returns null when absent or unparseable. */
    internal fun legacyValue(key: String): JsonElement? = runCatching {
        prefs.getString(key, null)?.let { JsonParser.parseString(it) }
    }.getOrNull()

    /**
     * Null clears the entry. Otherwise the account's JSON is encrypted and stored as
     * base64(iv):base64(ciphertext with tag).
     */
    fun account(value: Account?) {
        if (value == null) { prefs.edit().remove("account").apply(); return }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No IV is passed, so the provider generates a new one on each call, and it must be stored
        // next to the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, key())
        val iv = Base64.encodeToString(cipher.iv, Base64.NO_WRAP)
        val data = gson.toJson(value).toByteArray(Charsets.UTF_8)
        val box = iv + ":" + Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP)
        prefs.edit().putString("account", box).apply()
    }
    /**
     * Reverses the format written above. A missing entry returns null at once, while a malformed
     * box, a tag mismatch or a missing key throws inside runCatching and also yields null.
     */
    fun account(): Account? = runCatching {
        val box = prefs.getString("account", null) ?: return null
        val parts = box.split(":")
        // The Base64 alphabet has no ':', so exactly two parts are expected.
        require(parts.size == 2)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The 128-bit tag length has to match the tag length used when encrypting.
        cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)))
        gson.fromJson(String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), Charsets.UTF_8), Account::class.java)
    }.getOrNull()

    /**
     * Only unfinished sessions are kept. A null state, or one in COMPLETE or EXITED, removes the
     * snapshot. The saved time is checked later for age.
     */
    fun recovery(owner: String, value: BookState?) {
        val editor = prefs.edit()
        if (value != null && value.stage !in setOf(Stage.COMPLETE, Stage.EXITED)) editor.putString("recovery.$owner", gson.toJson(Recovery(owner = owner, savedAt = System.currentTimeMillis(), state = value))) else editor.remove("recovery.$owner")
        editor.apply()
    }
    fun recovery(owner: String): Recovery? = runCatching {
        // The JSON is patched in place before Gson decodes it, because Gson bypasses Kotlin
        // constructors and defaults, so absent fields would decode as null.
        val root = JsonParser.parseString(prefs.getString("recovery.$owner", null) ?: return null).asJsonObject
        val state = root.obj("state") ?: return null
        // Fill fields that older stored states lack before decoding.
        val hasTaughtLanguage = state.has("teacherLanguage") && state["teacherLanguage"] !is JsonNull
        if (!hasTaughtLanguage) state.addProperty("teacherLanguage", "zh")
        // Each list field that is absent or JSON null becomes an empty array.
        for (key in listOf("taught", "explained", "used", "dialogueHistory", "quizWrong", "scores", "pendingUsed")) {
            if (!state.has(key) || state[key] is JsonNull) state.add(key, JsonArray())
        }
        // Older snapshots without this flag are treated as having a score.
        if (!state.has("feedbackHasScore")) state.addProperty("feedbackHasScore", true)
        val missingPageQuestions = !state.has("pageQuestions") || state["pageQuestions"] is JsonNull
        // The empty object is only a placeholder, and it is replaced after decoding with questions
        // rebuilt from the lesson.
        if (missingPageQuestions) state.add("pageQuestions", JsonObject())
        // A missing start time takes the record's savedAt value.
        if (!state.has("startedAt")) state.add("startedAt", root["savedAt"])
        val record = gson.fromJson(root, Recovery::class.java)
        val normalized = if (missingPageQuestions) record.copy(state = record.state.copy(pageQuestions = BookPractice.pageQuestions(record.state.lesson))) else record
        // Stored states are kept for at most seven days.
        val runnable = normalized.schemaVersion == 1 && normalized.owner == owner &&
            (System.currentTimeMillis() - normalized.savedAt) in 0L..604_800_000L &&
            normalized.state.stage !in setOf(Stage.COMPLETE, Stage.EXITED) &&
            // A stored flow that no longer validates is not resumed.
            runCatching {
                // Only whether parsing succeeds is used, and the parsed result is discarded.
                FlowValidator.parse(json("runtime" to normalized.state.flow.runtime, "code" to normalized.state.flow.code, "version" to normalized.state.flow.version).apply { add("config", normalized.state.flow.config) })
            }.isSuccess &&
            normalized.state.progress.page in 1..normalized.state.lesson.pages.size &&
            normalized.state.progress.readIdx in normalized.state.page.sentences.indices
        // A snapshot that fails any check gives null rather than an exception.
        if (runnable) normalized.copy(state = BookSession.interrupt(normalized.state)) else null
    }.getOrNull()
    /**
     * Mirrors recovery(owner, value): a null or finished reader state removes the entry.
     */
    fun readerRecovery(owner: String, value: ReaderState?) {
        val editor = prefs.edit()
        if (value != null && !value.finished) editor.putString("reader.$owner", gson.toJson(ReaderRecovery(owner = owner, savedAt = System.currentTimeMillis(), state = value))) else editor.remove("reader.$owner")
        editor.apply()
    }
    /**
     * No fields are patched here. A failed require and a decode error both become null through
     * runCatching.
     */
    fun readerRecovery(owner: String): ReaderState? = runCatching {
        val value = gson.fromJson(prefs.getString("reader.$owner", null) ?: return null, ReaderRecovery::class.java)
        // A negative age, which happens if the clock moved back, falls outside 0..604_800_000 and
        // is rejected. Pages are 1-based, so a three-page lesson accepts page 1 to 3.
        val runnable = value.schemaVersion == 1 && value.owner == owner &&
            (System.currentTimeMillis() - value.savedAt) in 0L..604_800_000L &&
            !value.state.finished &&
            value.state.page in 1..value.state.lesson.pages.size &&
            value.state.lesson.pages.all { it.sentences.isNotEmpty() }
        require(runnable)
        ReaderSession.interrupt(value.state)
    }.getOrNull()

    /**
     * A missing entry parses "{}", and unparseable text falls back to an empty object.
     */
    fun progress(owner: String): JsonObject =
        runCatching { gson.fromJson(prefs.getString("progress.$owner", "{}"), JsonObject::class.java) }.getOrDefault(JsonObject())
    /**
     * Stores the text produced by mapCursorProgressJson, not value.toString().
     */
    fun progress(owner: String, value: JsonObject) { prefs.edit().putString("progress.$owner", mapCursorProgressJson(value)).apply() }
    /**
     * A missing entry parses "[]", and unparseable text gives an empty list.
     */
    fun outbox(owner: String): List<Outbox> =
        runCatching { gson.fromJson(prefs.getString("outbox.$owner", "[]"), Array<Outbox>::class.java).toList() }.getOrDefault(emptyList())
    fun outbox(owner: String, records: List<Outbox>) { prefs.edit().putString("outbox.$owner", mapCursorOutboxJson(records, gson)).apply() }
    /**
     * feature(owner, "phonDone") addresses the same key that saveObtenoLegacy passes to
     * ObtenoLegacy.
     */
    fun feature(owner: String, key: String): JsonElement? = runCatching { prefs.getString("feature.$owner.$key", null)?.let { JsonParser.parseString(it) } }.getOrNull()
    fun feature(owner: String, key: String, value: JsonElement?) {
        if (value == null) prefs.edit().remove("feature.$owner.$key").apply() else prefs.edit().putString("feature.$owner.$key", value.toString()).apply()
    }

    /**
     * Loads the keystore on each call and reuses the key under this alias if one exists. Otherwise
     * it generates an AES key limited to GCM without padding. If the key is lost, the stored
     * account can no longer be decrypted and account() returns null.
     */
    private fun key(): SecretKey {
        val store = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        (store.getKey("baboon-talk-account", null) as? SecretKey)?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        generator.init(
            KeyGenParameterSpec.Builder("baboon-talk-account", KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build()
        )
        return generator.generateKey()
    }
}
