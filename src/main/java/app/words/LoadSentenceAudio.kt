package app.words

import app.words.WordAudio as ShopComposables

/**
 * Plays [audioUrl] or [text] at [rate] and returns whether it was played.
 */
internal class LoadSentenceAudio(
    private val ui: WordsFeature,
    private val audioUrl: String?,
    private val text: String,
    private val userInitiated: Boolean,
    private val rate: Float,
) {
    suspend fun run(): Boolean {
        // Returns the builder's own played result; userInitiated and rate pass through unchanged.
        return ShopComposables.buildTextModel(ui.host, audioUrl, text, userInitiated, rate)
    }
}
