package com.dalrenex.talk.data

/** The take-start and take-progress callbacks under the names VoiceRecorder gives them. */
typealias SessionStartInvoker = TinaStartInvoker
typealias SessionStartLongInvoker = TinaStartLongInvoker
