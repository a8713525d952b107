package app.placement

import app.audio.SpeechEngine
import app.audio.Track

/**
 * The host view model that the placement files name: the app's one view model, which holds the
 * placement test (its members stand in LearningViewModel's placement block).
 */
typealias TaskViewModel = app.lesson.LearningViewModel

/**
 * The teacher's line in the teacher language: with Chinese ("zh...") the Chinese [meaning] is spoken
 * and the English [text] is its subtitle, otherwise the other way round.
 */
fun localize(text: String, meaning: String, language: String): PlacementTeacher =
    if (language.startsWith("zh")) PlacementTeacher(meaning, text, true) else PlacementTeacher(text, meaning, false)

/** Speaks [list] at [spd], then hands each track spoken to [onFinished] (the placement's cue replays). */
suspend fun SpeechEngine.speakAll(list: List<Track>, spd: Float, onFinished: suspend (Track) -> Unit) {
    val spoken = mutableListOf<Track>()
    speakAll(list, spd, onPhraseDone = { spoken += it })
    spoken.forEach { onFinished(it) }
}
