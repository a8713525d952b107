/*
 * Lets the view model's speakText be called as an eight-argument bound function reference whose
 * last argument is the caller's continuation. invoke unboxes the flag, rate and pitch, casts
 * onDone and the continuation, and passes them with the bound receiver to speakText. speak turns
 * this back into a suspend call by supplying its own continuation.
 */
package app.lesson

import app.ixnevia.PopupControllerScope
import kotlin.coroutines.Continuation
import app.lesson.LearningViewModel as BookViewModel

internal class SessionFunctionRef(
    arity: Int,
    flags: Int,
    owner: Class<*>,
    boundReceiver: Any?,
    name: String,
    signature: String,
) : kotlin.jvm.internal.FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), Function8<PopupControllerScope, String, String, Boolean?, Float?, Double?, Any?, Any?, Any?> {

    override fun invoke(
        scope: PopupControllerScope,
        text: String,
        language: String,
        enabled: Boolean?,
        rate: Float?,
        pitch: Double?,
        onDone: Any?,
        continuation: Any?,
    ): Any? {
        // Each !! throws NullPointerException if enabled, rate or pitch is null, before speakText
        // is reached.
        val enabledValue = enabled!!
        val rateValue = rate!!.toFloat()
        val pitchValue = pitch!!.toDouble()
        @Suppress("UNCHECKED_CAST")
        val doneCallback = onDone as () -> Unit
        @Suppress("UNCHECKED_CAST")
        val callerContinuation = continuation as Continuation<Any?>
        // The receiver is cast to the view model, so the reference must be bound to one.
        return BookViewModel.speakText(
            receiver as BookViewModel, scope, text, language,
            enabledValue, rateValue, pitchValue, doneCallback, callerContinuation,
        )
    }

    /** Calls the bound speakText as the suspend function it is; the result is whether it spoke. */
    suspend fun speak(
        scope: PopupControllerScope,
        text: String,
        language: String,
        enabled: Boolean,
        rate: Float,
        pitch: Double,
        onDone: Any?,
    ): Boolean = kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { continuation ->
        invoke(scope, text, language, enabled, rate, pitch, onDone, continuation)
    }
}
