/*
 * Plays up to the first three "a" lines of a payload section, stopping once isCurrent turns false
 * and waiting 600 ms after each.
 */
package app.obteno.ui

import com.dalrenex.talk.core.obj
import com.google.gson.JsonObject
import kotlinx.coroutines.delay

internal suspend fun LessonSession.ModelLinesLoop(payload: JsonObject, section: String, isCurrent: () -> Boolean) {
    val answers = payload.obj(section)!!.getAsJsonArray("a")
    for (line in answers.take(3)) {
        if (!isCurrent()) return
        verifyPlayback(line.asString, isCurrent)
        delay(600)
    }
}
