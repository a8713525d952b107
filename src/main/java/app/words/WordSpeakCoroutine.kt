/*
 * Speaks the word through the host with its English clip model, then plays panelReusable through
 * the view model with the Chinese clip and split enabled.
 */
package app.words

import com.dalrenex.talk.core.words.WordVocabulary

suspend fun WordSpeakCoroutine(
    word: String,
    session: WordSessionModel,
    panelReusable: String,
    collector: () -> Boolean,
) {
    val clips = WordVocabulary.clips(word, session.books)
    val played = session.host.playTextModel(
        modelId = clips.english,
        text = word,
        cache = false,
        volume = if (clips.english != null) 1.0f else 0.85f,
    )
    // The second step runs only if the first play succeeded and collector still returns true.
    if (!played || !collector()) return
    session.host.viewModel.playTextFrom(
        modelId = clips.chinese,
        text = panelReusable,
        split = true,
        volume = if (clips.chinese != null) 1.0f else 0.92f,
        from = clips.from,
    )
}
