/*
 * Carries cue text, turn text and record-button state returned by ReaderPresentation.cue.
 */
package com.dalrenex.talk.core.reader

data class ReaderCue(val cue: String, val turn: String, val record: ReaderRecordControl)
