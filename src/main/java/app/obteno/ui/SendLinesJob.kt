/*
 * Runs PairSpeakLoop under the given status key, using the English and Chinese pair as the only
 * line when there are no clips.
 */
package app.obteno.ui

internal suspend fun LessonSession.SendLinesJob(lines: PhonHistory, read: Boolean, key: String) {
    val visibleLines = lines.clips.ifEmpty { listOf(lines.english to lines.chinese) }
    runWithStatus(key) { PairSpeakLoop(visibleLines, read) }
}
