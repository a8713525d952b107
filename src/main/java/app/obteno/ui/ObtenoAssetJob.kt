package app.obteno.ui

import com.dalrenex.talk.core.obteno.Obteno

/**
 * Plays a bundled clip from assets/obteno-pm/ at normal speed, with empty text.
 */
internal suspend fun LessonSession.ObtenoAssetJob(assetName: String) =
    host.synthesizeSpeech(Obteno.asset("assets/obteno-pm/" + assetName), text = "", isSlow = false, progressPosition = 1f)
