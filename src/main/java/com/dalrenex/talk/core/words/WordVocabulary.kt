/*
 * Builds a learner vocabulary from the JSON tables in WordResources: levels, the dictionary,
 * relation lists, word-part data and audio tracks. Keys first pass through wordKey. When a key is
 * missing, forms() supplies fallback spellings that lookup() and wordbook() try in order. The lazy
 * catalog keeps only words with a Cambridge level code, and wordbook() merges memory records into
 * a copy of it. related() shares one used set across its picks, so the order of the relation
 * groups decides which group gets a word.
 */
package com.dalrenex.talk.core.words

import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.LocalDate

object WordVocabulary {
    val levelNames: List<WordLevel> = listOf(
        WordLevel("S", "剑桥一级", "一级", "Pre A1 Starters"),
        WordLevel("M", "剑桥二级", "二级", "A1 Movers"),
        WordLevel("F", "剑桥三级", "三级", "A2 Flyers"),
        WordLevel("K", "剑桥 KET", "KET", "A2 Key"),
    )

    val levels: JsonObject get() = WordResources.levels.asJsonObject
    private val dict: JsonObject get() = WordResources.dict.asJsonObject
    private val parts: JsonObject get() = WordResources.parts.asJsonObject
    private val rel: JsonObject get() = WordResources.relations.asJsonObject

    // 无统一展示规则的词 → 逐词登记展示形式。
    private val display = mapOf(
        "i" to "I", "a m" to "a.m.", "p m" to "p.m.", "as as" to "as … as", "o clock" to "o'clock",
        "t shirt" to "T-shirt", "x ray" to "X-ray", "e book" to "e-book", "cd player" to "CD player",
        "dvd player" to "DVD player", "mp player" to "MP3 player", "id card" to "ID card",
        "driver s licence" to "driver's licence", "driver s license" to "driver's license",
        "good looking" to "good-looking", "well known" to "well-known", "grown up" to "grown-up",
        "hip hop" to "hip-hop", "half price" to "half-price", "etc" to "etc.", "cd" to "CD", "dvd" to "DVD",
        "pc" to "PC", "tv" to "TV", "ok" to "OK", "mr" to "Mr", "mrs" to "Mrs", "ms" to "Ms", "dr" to "Dr",
        "english" to "English", "internet" to "Internet",
    )
    // 纯前导大写：月份/星期。
    private val caps = "monday tuesday wednesday thursday friday saturday sunday january february april june july august september october november december"
        .split(' ').toSet()
    /**
     * Tries the per-word display map first, then capitalises month and weekday names, and
     * otherwise returns the key unchanged.
     */
    fun show(k: String) = display[k] ?: if (k in caps && k.isNotEmpty()) k[0].uppercase() + k.substring(1) else k

    // ② 词库 = levels 中带剑桥等级（S/M/F/K）的词；按拼写排好
    private val catalog: Map<String, ListedWord> by lazy {
        // The level code is the first S, M, F or K in the level string, and entries without one
        // are dropped. The Chinese gloss keeps only the text before the first ； or ;, so building
        // the catalog calls lookup() once per word.
        levels.entrySet().mapNotNull { (k, v) ->
            val code = v.asString.firstOrNull { it in "SMFK" } ?: return@mapNotNull null
            ListedWord(k, show(k), (lookup(k)?.zh ?: "").split(Regex("[；;]")).first(), code.toString())
        }.sortedWith { a, b -> compareValues(a.key, b.key) }.associateBy { it.key }
    }

    /** The catalog above, for WordSupplier(8). */
    @JvmStatic fun catalogWords(): Map<String, ListedWord> = catalog

    // ③ 词元/不规则变形：有损启发
    fun forms(k: String): List<String> {
        // Candidates come in a fixed order: the key, then its irregular base, then each suffix
        // rule. Callers take the first one that exists, so "boxes" tries "boxe" before "box".
        val base = listOfNotNull(k, WordResources.irregular.asJsonObject.nullableString(k))
        // Keys shorter than 4 characters get no suffix rules. For "stopped" the rules yield
        // "stoppe", "stopp" and then "stop", because the doubled-letter rule keeps one copy of the
        // letter.
        val rx = if (k.length < 4) emptyList() else listOf(
            Regex("ies$") to "y", Regex("s$") to "", Regex("es$") to "",
            Regex("ied$") to "y", Regex("ed$") to "e", Regex("ed$") to "", Regex("(.)\\1ed$") to "$1",
            Regex("ing$") to "e", Regex("ing$") to "", Regex("(.)\\1ing$") to "$1",
        ).map { (r, rep) -> k.replace(r, rep) }
        return base + rx
    }

    // ④ 查词：全等 → 词元/不规则还原
    fun lookup(en: String): MemoryWord? {
        var k = wordKey(en)
        if (!dict.has(k)) {
            val entries = dict
            // Returns null when neither the exact key nor any derived form is in the dictionary.
            k = forms(k).firstOrNull { entries.has(it) } ?: return null
        }
        val entry = dict.getAsJsonArray(k)
        // The dictionary array's second element is passed before its first.
        return MemoryWord(k, entry[1].asString, entry[0].asString)
    }

    // ⑤ 标签 = levels 里命中的学段标签（S/M/F/K/2/3）
    fun tags(en: String): List<String> {
        val rec = levels.string(wordKey(en))
        val code = rec.firstOrNull { it in "SMFK" }
        val grade = rec.firstOrNull { it.isDigit() }
        // Returns at most two tags, built from the first level letter and the first digit. A digit
        // other than 2 or 3 has no label and is dropped.
        return listOfNotNull(code, grade).mapNotNull { mapOf('S' to "剑桥一级", 'M' to "剑桥二级", 'F' to "剑桥三级", 'K' to "剑桥 KET", '2' to "课标二级", '3' to "课标三级")[it] }
    }

    fun related(en: String, bank: List<MemoryWord>): List<WordRelation> {
        val k = wordKey(en)
        val r = rel.obj("w")?.obj(k) ?: return emptyList()
        val inv = rel.obj("i") ?: JsonObject()
        // Shared by every pick() call below, so a word chosen as a synonym cannot appear again as
        // an antonym or category word.
        val used = mutableSetOf(k, inv.string(k))
        val zh = rel.obj("zh") ?: JsonObject()

        // 排序：词库里已有的在前，其次按学段由近到远，无学段排最后
        fun rank(w: String): Int {
            val level = levels.string(w)
            val idx = if (level.isNotEmpty()) "SMFK23".indexOf(level[0]) else -1
            // Lower ranks come first. A bank word at level F scores 0+2=2, and a non-bank word
            // with no level, or an unknown first letter, scores 10+9=19.
            return (if (bank.any { it.key == w }) 0 else 10) + (if (idx < 0) 9 else idx)
        }

        fun values(o: JsonObject, name: String): List<String> = o.getAsJsonArray(name)?.map { it.asString } ?: emptyList()

        // pick：去重过滤 + 排序 + 截取 + used 登记
        fun pick(candidates: List<String>, cut: Int): List<MemoryWord> {
            // A candidate passes only if it is unused and has a gloss. If it has an inverse entry,
            // that inverse must not be k, must not already be used, and must not be among the
            // candidates.
            val picked = candidates.distinct().filter { w ->
                w !in used && zh.has(w) && (!inv.has(w) || inv.string(w) != k && inv.string(w) !in used && inv.string(w) !in candidates)
            }.sortedWith { a, b -> compareValues(rank(a), rank(b)) }.take(cut)
            used.addAll(picked)
            return picked.map { w -> MemoryWord(w, zh.string(w).split(Regex("[；;]")).first()) }
        }

        // Synonyms are picked before antonyms, capped at 3 and 2, and each category after that is
        // capped at 6.
        val result = mutableListOf(
            WordRelation("近义词", pick(values(r, "s"), 3)),
            WordRelation("反义词", pick(values(r, "a"), 2)),
        )
        // 同类词：同一类别下的其他词
        for (c in values(r, "c")) {
            // Scans every relation entry for each category of the word, collecting all words that
            // list that category.
            val keys = rel.obj("w")!!.entrySet().filter { (_, v) -> c in values(v.asJsonObject, "c") }.map { it.key }
            result.add(WordRelation("同类词", pick(keys, 6), c))
        }
        // Groups left empty after filtering are dropped.
        return result.filter { it.words.isNotEmpty() }
    }

    // ⑥ 拼字结构：档位未解锁时返回 null
    fun part(en: String, i: Int): WordPart? {
        val entry = parts.obj("w")?.obj(wordKey(en)) ?: return null
        // Returns null until i reaches the unlock threshold of the word's tier.
        if (i < tierLevel(entry.int("t"))) return null
        return WordPart(entry.int("t"), entry.getAsJsonArray("p").map {
            val r = it.asJsonArray
            PartPiece(r[0].asString, r[1].asString, r[2].asString, r[3].asString)
        }, entry.string("s"))
    }

    // ⑦ 词族：指定档位下的词族
    fun families(i: Int): List<WordFamily> = parts.arrayObjects("fam").filter { it.int("t") == i }.map {
        WordFamily(it.int("t"), it.string("n"), it.string("zh"), it.string("kind"), it.getAsJsonArray("w").map { e -> e.asString }, it.getAsJsonArray("i").map { e -> e.asInt })
    }

    // ⑧ 把拆分式（a + b → c）读成中文句子
    fun partLine(s: String) = s.replace(Regex("\\s*→\\s*"), "，也就是").replace(Regex("\\s*\\+\\s*"), "，加上")

    fun clips(en: String, books: List<WordBook>): WordClips {
        val k = wordKey(en)
        val au = WordResources.audio.asJsonObject
        val tr = au.obj("w")?.getAsJsonArray(k)?.takeIf { it.size() > 0 }
        // A non-blank audio path on a matching book word wins. Otherwise element 0 of the audio
        // track, prefixed with the base path, is used.
        val word = books.flatMap { it.words }.firstOrNull { it.key == k && !it.audio.isNullOrBlank() }?.audio
            ?: tr?.get(0)?.takeIf { it !is JsonNull }?.asString?.takeIf { !it.isBlank() }?.let { au.string("base") + it }
        val ex = tr?.get(1)?.takeIf { it !is JsonNull }?.asString?.takeIf { !it.isBlank() }?.let { au.string("base") + it }
        // Element 2 is read as milliseconds and divided into seconds, giving 0 when there is no
        // track.
        val ms = tr?.get(2)?.asDouble ?: 0.0
        return WordClips(word, ex, ms / 1000)
    }

    // ⑨ 相对日期（今天/明天/M月D日）
    fun day(due: String, today: LocalDate = LocalDate.now()): String {
        val t = today.toString()
        return when {
            // Compares the ISO yyyy-MM-dd strings as text, so any overdue date also reads 今天.
            due <= t -> "今天"
            due == today.plusDays(1).toString() -> "明天"
            else -> "${due.substring(5, 7).toInt()}月${due.substring(8, 10).toInt()}日"
        }
    }

    // 构词档位
    val tiers: List<WordTier> = listOf(
        WordTier(1, "复合词", "两个认识的词拼成一个新词：sun（太阳）+ flower（花）→ sunflower 向日葵。"),
        WordTier(2, "常见词缀", "加在词前面或后面的小零件：un- 是「不」，-ful 是「充满…的」，-er 是「…的人」。"),
        WordTier(3, "更多词缀", "更多零件，还有来自希腊语、拉丁语的 tele-（远）、micro-（小）、kilo-（千）。"),
        WordTier(4, "词根", "单词的「根」：vis 是「看」，port 是「运」，一个根能长出一家子词。"),
    )

    // ⑩ 默认档 = 满足等级门槛的最高档
    fun defaultTier(i: Int): Int = tiers.reversed().firstOrNull { i >= tierLevel(it.tier) }?.tier ?: 1

    // 档位的解锁门槛
    fun tierLevel(i: Int): Int = parts.getAsJsonArray("lv")[i].asInt

    // ⑪ 里程碑
    val milestones = listOf(10, 30, 50, 100, 200, 300, 500, 800, 1000, 1500)

    // 把记忆记录并入词库；词库里找不到的词计入 unknown
    fun wordbook(memory: Map<String, WordMemory>, since: Long = Long.MAX_VALUE): VocabularyBook {
        val words = catalog.toMutableMap()
        val unknown = LinkedHashSet<String>()
        for ((key, value) in memory) {
            // Memory records with box 0 are ignored.
            if (value.box >= 1) {
                val k = wordKey(if (value.keyword.isBlank()) key else value.keyword)
                // Uses the same fallback order as lookup(), but matches against catalog keys
                // rather than the dictionary.
                val hit = forms(k).firstOrNull { it in words }
                if (hit == null) {
                    unknown.add(k)
                } else {
                    val word = words[hit]!!
                    // Box and time take the larger value. Due comes from the memory record only
                    // when its box is strictly higher, and with the default since nothing is ever
                    // marked fresh.
                    words[hit] = word.copy(
                        box = maxOf(word.box, value.box),
                        at = maxOf(word.at, value.at),
                        due = if (value.box > word.box) value.due else word.due,
                        fresh = maxOf(word.at, value.at) > since,
                    )
                }
            }
        }
        val list = words.values.toList()
        val levelRows = levelNames.map { level ->
            val inLevel = list.filter { it.level == level.code }
            // A word counts as lit from box 1 and as mastered from box 5.
            level.copy(total = inLevel.size, lit = inLevel.count { it.box >= 1 }, mastered = inLevel.count { it.box >= 5 })
        }
        return VocabularyBook(list, levelRows, unknown.size)
    }
}
