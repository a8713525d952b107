/*
 * Turns a JSON payload into a single call of a five-argument callback, picking the payload fields
 * by kind. Kind 0 forwards the audio, text and speaker fields. Every other kind forwards only a
 * prompt with fixed values.
 */
package app.review

import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.string
import com.google.gson.JsonObject as r

internal class FeedbackPromptLambda(
    private val kind: Int,
    private val payload: r,
) : suspend (Speaker, SessionVersionCheck) -> Unit {

    override suspend fun invoke(collector: suspend (String?, String, Boolean, Float, Boolean) -> Unit, check: SessionVersionCheck) {
        // Only kind 0 reads the audio fields; every other kind falls through to the prompt branch.
        when (kind) {
            0 -> {
                val audio = payload.nullableString("audio")
                val say = payload.string("say")
                // Only the exact string teacher yields true; any other audioWho value, including a
                // different casing, yields false.
                val teacher = payload.string("audioWho") == "teacher"
                // The fourth argument is 1.0 when nullableString finds an audio value and 0.92
                // otherwise, the same test that set audio above.
                collector(
                    audio,
                    say,
                    teacher,
                    if (payload.nullableString("audio") != null) 1.0f else 0.92f,
                    false,
                )
            }

            else -> {
                val prompt = payload.string("prompt")
                // The prompt branch never passes audio and always passes true as the third
                // argument.
                collector(null, prompt, true, 0.92f, false)
            }
        }
    }
}
