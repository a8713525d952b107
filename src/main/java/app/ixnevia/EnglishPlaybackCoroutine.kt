package app.ixnevia

import com.dalrenex.talk.core.words.WordClips

/** Plays the English side of [clips]; a slower rate is used when it has no English text. */
internal suspend fun englishPlayback(
    controller: IxneViaController,
    clips: WordClips,
    text: String,
    collector: () -> Boolean,
) {
    val engine = controller.engine
    val english = clips.english
    // With no English text, the fallback speaks at 0.85 instead of the normal rate.
    val speech = if (english.isNullOrEmpty()) 0.85f else 1f
    engine.speakWithFallback(english, text, preferPrepared = false, preparedSpeechRate = speech, preparedSpeechPitch = 0.0, collector = collector)
}
