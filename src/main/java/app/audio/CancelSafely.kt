package app.audio

import app.map.interaction.VoiceClipManager

/** Cancels the job, its scope and its socket; a failure while cancelling is dropped. */
fun JobCanceller.cancelSafely() {
    runCatching { cancel() }
}

/**
 * Ends a listening run after a failure: the session is marked inactive and its socket dropped.
 * Failures while doing so are ignored, so the original error is the one that surfaces.
 */
fun VoiceClipManager.cancelSafely(session: ListenSession) {
    runCatching {
        session.active.set(false)
        session.errorRef.get()?.close(false)
    }
}
