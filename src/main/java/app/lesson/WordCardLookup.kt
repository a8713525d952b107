package app.lesson

import app.audio.Clip
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import app.lesson.LearningViewModel as BookViewModel

/**
 * Builds the clip for a word card. The audio URL comes from the voice dictionary and is left
 * empty when the word has no entry there.
 */
internal class WordCardLookup(
    private val viewModel: BookViewModel,
) {
    /**
     * The key is trimmed and lowercased, so " Hello" and "hello" find the same entry.
     */
    fun lookup(keyword: String): Clip {
        val dict = viewModel.voices.dictionary
        val entries = dict.getAsJsonObject("w")?.let {
            val lookupKey = keyword.trim().lowercase()
            it.get(lookupKey) as? JsonArray
        }
        val file = entries?.let {
            val first = if (it.size() > 0) it.get(0) else null
            // A JSON null first element gives no file name, so the clip gets no URL.
            if (first is JsonNull) null else first?.asString
        }
        // A blank file name also leaves the URL null; otherwise the URL is the dictionary's "base"
        // string followed by the file name.
        val mp3 = file?.takeUnless { it.isBlank() }?.let { dict.get("base").asString + it }
        return Clip(
            mp3,
            keyword,
            speaker = "michael",
            speed = 1.0f,
            systemRateFactor = 0.85f,
        )
    }

}
