package app.lesson

import app.ixnevia.PopupControllerScope
import kotlin.coroutines.Continuation

class SessionFunctionRef(
    arity: Int,
    flags: Int,
    owner: Class<*>,
    boundReceiver: Any?,
    name: String,
    signature: String,
) : kotlin.jvm.internal.j_2(arity, flags, owner, boundReceiver, name, signature), Q2.j_2 {

    /**
     * Unboxes the arguments and forwards them to speakText with the bound receiver. A null
     * enabled, rate or pitch throws NullPointerException.
     */
    fun a(
        scope: PopupControllerScope,
        text: String,
        language: String,
        enabled: Boolean?,
        rate: Float?,
        pitch: Double?,
        onDone: Any?,
        continuation: Any?,
    ): Any? {
        val enabledValue = enabled!!
        val rateValue = rate!!.toFloat()
        val pitchValue = pitch!!.toDouble()
        @Suppress("UNCHECKED_CAST")
        val doneCallback = onDone as () -> Unit
        @Suppress("UNCHECKED_CAST")
        val callerContinuation = continuation as Continuation<Any?>
        return BookViewModel.speakText(
            receiver as BookViewModel, scope, text, language,
            enabledValue, rateValue, pitchValue, doneCallback, callerContinuation,
        )
    }
}
