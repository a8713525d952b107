/*
 * Under the "model" status, plays up to the first three answer lines of a payload section and
 * pauses 600 ms after each.
 */
package app.obteno.ui

import com.dalrenex.talk.core.obj
import com.google.gson.JsonObject
import kotlinx.coroutines.delay

internal suspend fun LessonSession.LoadModelJob(payload: JsonObject, section: String) {
    runWithStatus("model") { isCurrent ->
        val answers = payload.obj(section)!!.getAsJsonArray("a")
        for (line in answers.take(3)) {
            if (!isCurrent()) return@runWithStatus
            verifyPlayback(line.asString, isCurrent)
            delay(600)
        }
    }
}
