/*
 * Pure state transitions: beginPage resets the per-page fields, and record folds one reading
 * attempt into the progress, returning it with its evaluation.
 */
package com.dalrenex.talk.core

object BookReading {
    /**
     * readEval, readFirst and bkMarks are carried over; perSent is true only for pages with two or
     * more sentences.
     */
    fun beginPage(state: BookProgress, page: Int, sentenceCount: Int): BookProgress = state.copy(
        page = page,
        readIdx = 0,
        readPending = true,
        readTries = 0,
        readScore = null,
        pageRetry = false,
        perSent = sentenceCount > 1,
        readParts = emptyList(),
        pageFirst = true,
    )

    fun record(
        state: BookProgress,
        sentence: String,
        result: ReadingResult,
        sentenceCount: Int,
    ): Pair<BookProgress, Evaluation> {
        val evaluation = Reading.evaluate(sentence, result)
        val tries = state.readTries + 1
        // A failed attempt when tries is 1 clears pageFirst; later attempts leave it as it was.
        val firstOk = state.pageFirst && (tries != 1 || evaluation.pass)
        // Counted once per page: on the first try, and in per-sentence mode only at index 0.
        val readEval = state.readEval + if (tries == 1 && (!state.perSent || state.readIdx == 0)) 1 else 0
        // Counted on a clean first-try pass, and in per-sentence mode only at the last sentence.
        val readFirst =
            state.readFirst + if (tries == 1 && evaluation.pass && firstOk && (!state.perSent || state.readIdx == sentenceCount - 1)) 1 else 0
        val index = if (state.perSent) state.readIdx else 0
        val marks = state.bkMarks[state.page.toString()].orEmpty().toMutableList()
        // Pads with nulls so index is valid; index 2 on an empty list adds three nulls.
        while (marks.size <= index) marks.add(null)
        marks[index] = SentenceResult(result.score, result.marks.toList(), evaluation.pass)
        val progress = state.copy(
            readTries = tries,
            pageRetry = state.pageRetry || !evaluation.pass,
            readParts = if (state.perSent && evaluation.pass) state.readParts + result.score else state.readParts,
            pageFirst = firstOk,
            readEval = readEval,
            readFirst = readFirst,
            bkMarks = state.bkMarks + (state.page.toString() to marks),
        )
        return progress to evaluation
    }
}
