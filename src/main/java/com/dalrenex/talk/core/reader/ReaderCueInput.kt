/*
 * Input to ReaderPresentation.cue: phase, page position, microphone readiness, record phase, retry
 * reason.
 */
package com.dalrenex.talk.core.reader

data class ReaderCueInput(val phase: String, val page: Int, val pages: Int, val micReady: Boolean, val recordPhase: String = "idle", val reason: String = "")
