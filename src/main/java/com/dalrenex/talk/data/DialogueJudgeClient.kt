package com.dalrenex.talk.data

/**
 * Client of the remote dialogue answer judge. [empty] is the client with no judge service set up:
 * it offers no speech recognition.
 */
class DialogueJudgeClient private constructor(private val asr: Boolean) {
    /** Whether spoken answers can be recognised before they are judged. */
    fun asrEnabled(): Boolean = asr

    companion object {
        @JvmStatic
        fun empty(): DialogueJudgeClient = DialogueJudgeClient(asr = false)
    }
}
