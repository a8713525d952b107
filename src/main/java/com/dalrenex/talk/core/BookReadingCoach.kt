/*
 * Builds the teacher's side of book reading: which sentences to model and how to voice them, the
 * pause after a pass, whether a retry is allowed, and the feedback text. Every function is
 * stateless and reads only the BookState or Evaluation it is given. Teacher lines go through
 * bookNow, which sorts the text by language.
 */
package com.dalrenex.talk.core

import kotlin.math.max

object BookReadingCoach {
    private val cheers = listOf(
        "差一点就成功了！" to "So close!",
        "没关系，再来一次！" to "That's OK, one more time!",
        "慢慢来，你可以的！" to "Take your time, you can do it!",
    )

    /**
     * Waits 700 ms only when reading per sentence with more sentences left on the page, e.g.
     * readIdx 1 of three sentences; otherwise it returns zero.
     */
    fun passedDelay(state: BookState): Long =
        if (!state.through && state.progress.perSent && state.progress.readIdx < state.page.sentences.lastIndex) 700L else 0L

    fun canRetry(state: BookState): Boolean =
        state.stage == Stage.FEEDBACK && !state.through && !state.feedbackPassed

    fun nextSentence(language: String): BookTeacherLine =
        bookNow(BookTeacherSpeech.nextSentence(language), language, emptyList(), false)

    fun model(state: BookState): List<Sentence> =
        if (state.progress.perSent) listOf(state.sentence) else state.page.sentences

    fun manualModel(state: BookState, rate: Float): List<BookModelVoice> {
        val indices = if (state.progress.perSent) listOf(state.progress.readIdx) else state.page.sentences.indices
        return indices.flatMap { idx ->
            val key = "${state.progress.page}:$idx"
            BookTeacherSpeech.sentence(state.page.sentences[idx], rate, state.explained.contains(key))
                .mapIndexed { i, part -> BookModelVoice(part, if (i > 0) key else null) }
        }
    }

    fun teacher(evaluation: Evaluation, attempt: Int, language: String): BookTeacherLine {
        val copy = text(evaluation.focus, attempt, language)
        return bookNow(copy, language, listOf(BookSpeechPart("tts", copy, language = if (language == "zh") "zh" else "en")))
    }

    fun reason(evaluation: Evaluation, score: Int): String {
        if (evaluation.missing.isNotEmpty()) {
            return evaluation.missing.take(3).joinToString("、") + " 没读出来" +
                    if (evaluation.red.isNotEmpty()) "，" + evaluation.red.take(2).joinToString("、") + " 没读准" else ""
        }
        if (evaluation.red.isNotEmpty()) return evaluation.red.take(3).joinToString("、") + " 没读准"
        // Reached only when nothing is missing or red, so a low score without word detail reports
        // the star count.
        if (!evaluation.hasWords && score < 70) return "整句 ${evaluation.stars} 颗星，要 3 颗"
        return ""
    }

    /**
     * For "zh" the text fills chinese, english stays blank and zhMain is true; any other language
     * fills english instead.
     */
    private fun bookNow(text: String, language: String, parts: List<BookSpeechPart>, replay: Boolean = true) =
        BookTeacherLine(if (language == "zh") "" else text, if (language == "zh") text else "", language == "zh", text, "", parts, replay)

    fun text(focus: List<String>, attempt: Int, language: String): String {
        // Cheers rotate by attempt: attempts 1, 2, 3 and 4 pick cheers 0, 1, 2 and 0, and an
        // attempt of 0 or less counts as 1.
        val cheer = cheers[(max(1, attempt) - 1) % cheers.size]
        return if (language == "zh") {
            cheer.first + if (focus.isEmpty()) "声音再响亮一点，读慢一点。" else "${focus.joinToString("、")} 再读清楚些。"
        } else {
            cheer.second + if (focus.isEmpty()) " A little louder and slower." else " Say ${focus.joinToString(", ")} clearly."
        }
    }
}
