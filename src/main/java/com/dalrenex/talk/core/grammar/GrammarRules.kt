/*
 * Turns grammar lesson JSON into what the lesson screens need: tagged narration phrases, formula
 * rows, word-tap notice questions, ordering tiles, quiz texts and speaking targets. The span
 * method finds a highlight phrase on word boundaries, and noticeQuestion uses it to choose which
 * matching word counts as right. Speaking templates come from a bundled JSON resource that is read
 * on first use.
 */
package com.dalrenex.talk.core.grammar

import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import v2.JsonObject
import v2.JsonParser
import v2.JsonPrimitive

object GrammarRules {
    /**
     * Loaded once, on the first speakingTarget call; if the resource is missing, checkNotNull
     * throws IllegalStateException there.
     */
    private val patterns by lazy { loadPatterns() }
    private fun loadPatterns(): JsonObject {
        val s = checkNotNull(GrammarRules::class.java.getResourceAsStream("/h5/grammar-speaking-patterns.json")) { "Missing original H5 grammar targets" }
        return s.bufferedReader().use { JsonParser.parseReader(it).asJsonObject }
    }

    /**
     * Only lowercase ASCII letters and digits count, so callers compare against text that is
     * already lowercased.
     */
    private fun letter(c: Char?): Boolean = c != null && (c in 'a'..'z' || c in '0'..'9')

    // An apostrophe between two letters counts as part of the word.
    private fun inword(s: String, i: Int): Boolean =
        letter(s.getOrNull(i)) || s.getOrNull(i) in listOf('\'', '’') && letter(s.getOrNull(i - 1)) && letter(s.getOrNull(i + 1))
    /**
     * Drops a leading exclamation of one to eight characters, such as "太棒了！你答对了", which becomes
     * "没关系，你答对了". A line without one keeps its whole text.
     */
    fun after(line: String): String = "没关系，${line.replaceFirst(Regex("^[^，。！!]{1,8}[！!]\\s*"), "")}"
    /**
     * Drops parentheticals and splits on semicolons; a part keeps its text after the first colon
     * when that text has + or =. If any part has + or =, only those parts stay, and at most three
     * become rows. For example, "结构：be + doing = 正在" gives the blocks "be" and "doing" with "正在"
     * on the right.
     */
    fun formulaRows(formula: String): List<FormulaRow> =
        formula.replace(Regex("[（(][^）)]*[）)]"), "").split(Regex("[；;]"))
            .map { part ->
                val head = part.split(Regex("[：:]"))
                if (head.size > 1 && Regex("[+=]").containsMatchIn(head[1])) head[1] else head[0]
            }
            .map(String::trim)
            .filter(String::isNotEmpty)
            .let { parts -> if (parts.any { Regex("[+=]").containsMatchIn(it) }) parts.filter { Regex("[+=]").containsMatchIn(it) } else parts }
            .take(3)
            .map { row ->
                val parts = row.split(Regex("\\s*=\\s*"))
                // The second flag marks every block after the first. The third is true for blocks
                // made only of Latin letters, spaces and a few marks, with at least one letter or
                // slash.
                FormulaRow(
                    parts[0].split(Regex("\\s*\\+\\s*")).mapIndexed { i, s -> FormulaBlock(s, i > 0, s.matches(Regex("^[a-z'’ /.…-]+$", RegexOption.IGNORE_CASE)) && s.contains(Regex("[a-z/]", RegexOption.IGNORE_CASE))) },
                    parts.getOrElse(1) { "" },
                )
            }

    /**
     * Returns "zh" lines first, then "en" lines. It throws unless there are at least three qs
     * entries and both speak and notice exist. Each right-answer line appears twice, plain and
     * through after.
     */
    fun lessonPhrases(g: JsonObject): List<Pair<String, String>> {
        val qs = g.arrayObjects("qs")
        val first = qs[0]
        val second = qs[1]
        val third = qs[2]
        val speak = g.obj("speak")!!
        val notice = g.obj("notice")!!
        val rights = listOf(notice.string("right"), first.string("right"), second.string("right"), third.string("right"))
        val zh = listOf(g.string("hook"), notice.string("q"), notice.string("hint")) +
            g.getAsJsonArray("teach").map { it.asString } +
            listOf("选一个，填进句子里") +
            (first.obj("wrong")?.entrySet()?.map { it.value.asString } ?: emptyList()) +
            listOf(
                "排一排：" + second.string("zh"),
                second.string("hint"),
                "哪一句是对的？",
                third.string("why"),
                "我们来大声读一读这句，按住下面的按钮一起读。",
                speak.string("prompt"),
                speak.string("right"),
                "记住：" + g.string("rule"),
            ) +
            rights +
            rights.map { after(it) } +
            listOf("再想想")
        // The first and third answers are indexes into their options; the first is filled into the
        // stem's "___". Each speak fill yields one frame sentence.
        val en = g.arrayObjects("ex").map { it.string("s") } +
            listOf(
                first.string("stem").replace("___", first.getAsJsonArray("options").get(first.int("answer")).asString),
                second.string("answer"),
                third.getAsJsonArray("options").get(third.int("answer")).asString,
            ) +
            speak.getAsJsonArray("fills").map { speak.string("frame").replace("___", it.asString) }
        return zh.map { "zh" to it } + en.map { "en" to it }
    }

    /**
     * Words are whitespace runs of the first example sentence. Every selected word shares the
     * single right key, so tapping any of them counts as correct.
     */
    fun noticeQuestion(lesson: JsonObject): GrammarNotice {
        val ex = lesson.arrayObjects("ex").first()
        val s = ex.string("s")
        val span = span(s, ex.string("hl"))
        val words = Regex("\\S+").findAll(s).toList()
        val ans = Reading.normalize(lesson.obj("notice")!!.string("answer"))
        val exact = words.withIndex().filter { Reading.normalize(it.value.value) == ans }
        // Matches overlapping the highlight span win; if none overlap, every exact match stays.
        val target = exact.filter { span != null && it.value.range.first < span.end && it.value.range.last + 1 > span.start }.ifEmpty { exact }
        // Codes P137 and G111 keep every matching word; other codes keep only the first.
        val selected = if (lesson.string("code") in setOf("P137", "G111")) target else target.take(1)
        val keys = selected.map { it.index }.toSet()
        // With no match, the key is "word:undefined", which no word carries, and the answer text
        // is empty.
        val right = "word:${selected.firstOrNull()?.index ?: "undefined"}"
        return GrammarNotice(
            words.indices.map { if (keys.contains(it)) right else "word:$it" },
            words.map { it.value },
            right,
            selected.firstOrNull()?.value?.value ?: "",
        )
    }

    /**
     * Trims outer characters other than ASCII letters, digits and apostrophes, keeping the word if
     * nothing is left. A first tile is lowercased unless it is "I", starts with "I'" or known
     * rejects it; for example, "Hello," becomes "hello".
     */
    fun orderTile(word: String, first: Boolean, known: ((String) -> Boolean)? = null): String =
        word.replace(Regex("^[^A-Za-z0-9']+|[^A-Za-z0-9']+$"), "").ifEmpty { word }.let { token ->
            if (first && !Regex("^I('|$)").containsMatchIn(token) && (known == null || known(token))) token.lowercase() else token
        }
    fun quizOpening(total: Int): String = "阶段小测：把刚学的 $total 个点混在一起，考考你！"
    fun quizSummary(total: Int, right: Int): String =
        if (right == total) "$total 道题全部一次答对，太厉害了！" else "小测做完啦！$total 道题一次答对 $right 道。"

    /**
     * Searches without regard to case and returns end-exclusive offsets. A match is skipped where
     * a letter end of hl would cut into a word. For hl "is" in "This is it", index 2 is skipped
     * and (5, 7) is returned. Blank hl gives null.
     */
    fun span(sentence: String, hl: String?): GrammarSpan? {
        val s = sentence.lowercase()
        val n = hl?.trim()?.lowercase().orEmpty()
        if (n.isEmpty()) return null
        var i = s.indexOf(n)
        while (i >= 0) {
            val j = i + n.length
            if ((!letter(n.first()) || !inword(s, i - 1)) && (!letter(n.last()) || !inword(s, j))) return GrammarSpan(i, j)
            i = s.indexOf(n, i + 1)
        }
        return null
    }

    // A lesson code maps either to one template or to templates keyed by the fill.
    fun speakingTarget(lesson: JsonObject, fill: String): String =
        patterns.get(lesson.string("code"))?.let { if (it is JsonPrimitive) it.asString else it.asJsonObject.nullableString(fill) }?.replace("___", fill).orEmpty()
}
