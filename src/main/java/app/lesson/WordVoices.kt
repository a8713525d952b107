package app.lesson

import com.dalrenex.talk.core.words.WordResources
import com.google.gson.JsonObject

/** The bundled word voices as the word cards look them up. */
object WordVoices {
    /** Each word's files ("w": word -> [word file, example file, ms]) under the URL prefix "base". */
    val dictionary: JsonObject get() = WordResources.audio.asJsonObject
}
