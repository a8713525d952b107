package app.lesson

import com.dalrenex.talk.core.string
import com.dalrenex.talk.data.json
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import app.lesson.LearningViewModel as BookViewModel
import app.lesson.StudyHostAdapter as StudyCache

/** Study data read through the book view model: account, menu entries, API reads, study days and vocabulary. */
class StudyRepository(val host: BookViewModel) {
    val cache = StudyCache(host, 8)

    fun currentUserId() = host.accountHolder.account?.user?.id

    fun isLoggedIn() = host.accountHolder.account != null

    /** Menu entries: curriculum nodes followed by one entry per obteno unit. */
    fun buildMenuItems() =
        host.uiState.value.mapNodes.map { json("key" to it.key, "kind" to it.kind.name.lowercase(), "title" to it.title) } +
            host.obteno.units.map { json("key" to "phon:${it.id}", "kind" to "obteno", "title" to it.title) }

    /** Study API response for [path] as a JSON object. */
    suspend fun requestJson(path: String): JsonObject = host.api.request(path).asJsonObject

    /** Study days from the local store; demo mode reads its own entry. */
    fun getStudyDays(): List<String> {
        // Outside demo mode, a user without an account reads the entry stored under an empty id.
        val id = if (host.uiState.value.demo) "demo" else (currentUserId() ?: "")
        return BookViewModel.parseStudyDays(host.localStore.feature(id, "studyDays"))
    }

    fun getTranslation(text: String): String = host.translate(text)

    /** Vocabulary data with each entry's keyword copied into its "en" field. */
    fun buildLocalizedData(): JsonObject {
        // A new tree is parsed on every call. Every top-level value must be a JSON object, or
        // asJsonObject throws.
        val data = JsonParser().parse(com.google.gson.Gson().toJson(host.words.host.loadWordMemory(currentUserId()))).asJsonObject
        for (entry in data.entrySet()) {
            val value = entry.value
            // This overwrites any existing "en" value in the entry.
            value.asJsonObject.addProperty("en", string(value.asJsonObject, "keyword"))
        }
        return data
    }

    /** The view model, as the progress tracker names it. */
    val bookRepository get() = host

    fun now(): Long = System.currentTimeMillis()

    fun studyDays(): List<String> = host.getStudyDays()

    /** The name of a menu entry that has no kind-specific name: its title. */
    fun nodeTitle(node: JsonObject): String = string(node, "title")
}
