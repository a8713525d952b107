package app.obteno.ui

import com.dalrenex.talk.core.obteno.Obteno

class LoadObtenoAsset(private val owner: LessonSession, private val assetName: String) {
    suspend fun run(): Any? {
        // The asset name is resolved through Obteno.asset before synthesis.
        return owner.host.synthesizeSpeech(Obteno.asset(assetName), "", false, 1f)
    }
}
