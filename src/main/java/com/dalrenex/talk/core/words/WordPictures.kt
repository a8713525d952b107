/*
 * Picks an illustration file for a word from bundled JSON resources and builds an encoded image
 * URL. file() tries a per-word, per-type override, then the files map or an alias. url() and
 * quiz() each call file() again, and quiz() also rejects card-only images. The name sets and the
 * file map are built lazily once, while mapping is read from resources on every access.
 */
package com.dalrenex.talk.core.words

import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * 单词记忆插图。
 */
object WordPictures {
    /** 不限词性均可使用的图片文件名 */
    private val any: Set<String> by lazy {
        WordResources.pics_any_type.asJsonArray.map { (it as JsonPrimitive).asString }.toSet()
    }

    /** 仅用于学习卡的图片文件名 */
    private val cardOnly: Set<String> by lazy {
        WordResources.pics_card_only.asJsonArray.map { (it as JsonPrimitive).asString }.toSet()
    }

    /** 单词 key → 图片文件名 */
    private val files: Map<String, String> by lazy {
        val m = WordResources.files.asJsonArray
            .associate { f ->
                val name = (f as JsonPrimitive).asString
                // The key comes from the name without ".svg" and with underscores as spaces, so
                // "ice_cream.svg" gives wordKey("ice cream"). If two files share a key, the last
                // one wins.
                wordKey(name.removeSuffix(".svg").replace('_', ' ')) to name
            }
        m
    }

    private val mapping: JsonObject
        get() = WordResources.svg_map.asJsonObject

    /** 给定单词 + 词性，返回可用的图片文件名；无 → null */
    fun file(en: String, type: String = ""): String? {
        val key = wordKey(en)
        mapping.obj("types")?.let { types ->
            types.obj(key)?.let { perWord ->
                perWord.nullableString(type)?.let { return it }
            }
        }
        val aliasFile = mapping.obj("aliases")?.let { it.nullableString(key) }
        val base = files[key] ?: aliasFile ?: return null
        // When there is no alias and the type is non-blank, only nouns, noun phrases and
        // adjectives always keep the picture. Other types keep it only if the last path segment is
        // in the any-type set.
        if (aliasFile == null && type.isNotBlank()) {
            val isWord = type in listOf("名词", "名词短语", "形容词")
            if (!isWord && base.substringAfterLast('/', base) !in any) return null
        }
        return base
    }

    /**
     * 按 URL 末段文件名（去掉查询串与锚点、解码后）判断该图是否仅用于学习卡。
     */
    fun isCardOnly(url: String): Boolean {
        val name = url.substringBefore('?').substringBefore('#').substringAfterLast('/')
        // A literal "+" is escaped first, so decoding keeps it instead of turning it into a space.
        return URLDecoder.decode(name.replace("+", "%2B"), "UTF-8") in cardOnly
    }

    /** file() 命中且非仅学习卡图 → 图片 URL；其余(含 null) → null。 */
    fun quiz(en: String, type: String = ""): String? =
        file(en, type)?.takeUnless { isCardOnly(it) }?.let { url(en, type) }

    /** 完整图片 URL（无图 → null） */
    fun url(en: String, type: String = ""): String? {
        val file = file(en, type) ?: return null
        val base = WordResources.pics_oss.asJsonObject.string("baseUrl")
        // 逐个 path 片段编码（空格 → %20）
        val encoded = file.split('/').joinToString("/") { p ->
            URLEncoder.encode(p, "UTF-8").replace("+", "%20")
        }
        return base + encoded
    }
}
