package app.speech

import kotlin.coroutines.Continuation

/**
 * The evaluation session of one scored reading, as VoiceClipManager.listen opens its socket: answers
 * the session URL that was already fetched ([url]). [completion] is unused (always null in the calls).
 */
class SoeRequest(
    private val url: String,
    private val completion: Continuation<*>?,
) : suspend () -> Any? {
    override suspend fun invoke(): Any? = url
}
