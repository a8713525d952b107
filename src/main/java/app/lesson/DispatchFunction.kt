/*
 * Each branch casts its arguments to the types it expects, so a wrong type throws
 * ClassCastException instead of returning a value; kinds outside 0 to 7 return the first argument
 * unchanged.
 */
package app.lesson

import com.dalrenex.talk.data.TinaEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Two-argument operations selected by [kind]: event keys, coroutine context
 * folds over elements and job cancellation.
 */
class DispatchFunction(
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(user: Any?, emojis: Any?): Any? =
        when (this.kind) {
            0 -> {
                user as Int
                val inc = (emojis as TinaEvent).key
                inc
            }
            1 -> (user as CoroutineContext).plus(emojis as CoroutineContext.Element)
            2 -> (user as CoroutineContext).plus(emojis as CoroutineContext.Element)
            // Returns the Boolean unchanged; the element is only type-checked.
            3 -> {
                val n = (user as Boolean)
                emojis as CoroutineContext.Element
                n
            }
            // Cancels the job with no cause and returns Unit; the string argument is only
            // type-checked.
            4 -> {
                val msg = (user as String)
                val e = emojis as Job
                e.cancel(null)
            }
            5 -> {
                val blob = (user as Int)
                emojis as CoroutineContext.Element
                blob + 1
            }
            // Counts up only for thread context elements: a non-Int accumulator counts as 1, so
            // the result is 2; an accumulator of 3 gives 4; an accumulator of 0 gives the element
            // itself. Other elements leave the accumulator as it is.
            6 -> {
                val path = (emojis as CoroutineContext.Element)
                if (path is ThreadContextElement<*>) {
                    val ts = (user as? Int) ?: 1
                    if (ts != 0) ts + 1 else path
                } else {
                    user
                }
            }
            // Keeps the first thread context element found: a non-null accumulator wins; otherwise
            // the element is returned if it is one, or else null.
            7 -> {
                val clip = user as ThreadContextElement<*>?
                val peer = emojis as CoroutineContext.Element
                clip ?: (peer as? ThreadContextElement<*>)
            }
            else -> {
                val state = user // a kotlinx.coroutines.internal.ThreadState, private to the library
                emojis as CoroutineContext.Element
                state
            }
        }
}
