package app.speech

import app.audio.Clip
import com.dalrenex.talk.core.BookSpeechPart

/**
 * Turns one part of a teacher line into a clip for the audio player. Recorded parts keep their
 * URL and are spoken in the part's voice; an adjustable part follows the run's speed, any other
 * part plays at its own rate. [text] marks which line the clip belongs to.
 */
fun BookSpeechPart.toSpeechItem(text: String?): Clip = Clip(
    url = url?.takeIf { it.isNotEmpty() },
    text = this.text,
    chinese = language != "en",
    // The teacher speaks in Tina's voice and the book's own recordings are Michael's.
    speaker = when (who) {
        "teacher" -> "tina"
        "book" -> "michael"
        else -> who
    },
    speed = if (adjustable) null else playbackRate,
    systemRateFactor = browserRate,
    delayBeforeMs = delayBeforeMs,
    completionKey = text,
)
