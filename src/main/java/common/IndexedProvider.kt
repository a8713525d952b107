package common

import app.map.interaction.VoiceClipManager
import com.google.gson.JsonObject

/**
 * A value read lazily from [owner], picked by [kind]; kind 7 is the set of line keys ("en|text",
 * "zh|text") in VoiceClipManager's bundled voice index.
 */
class IndexedProvider(private val kind: Int, private val owner: Any?) : () -> Any? {
    override fun invoke(): Any? = ((owner as VoiceClipManager).secondary as JsonObject).keySet().toSet()
}
