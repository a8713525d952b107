/*
 * Runs the cue text through the speaker's recognition via runGuarded, with no sync and no key.
 */
package app.review

import app.grammar.recognize

internal class CueJob(
    private val session: PracticeSession,
    private val chinese: String,
) {
    suspend fun run() {
        session.runGuarded(requireSync = false, key = null) { speaker, _ -> speaker.recognize(chinese) }
    }
}
