/*
 * A base class for continuation interceptors that registers under the ContinuationInterceptor key
 * and also answers lookups by its ElementKey companion. get and minusKey accept either the plain
 * interceptor key or an ElementKey whose base key matches and whose cast function accepts this
 * instance. Subclasses supply dispatchTask, which dispatch forwards to by default.
 */
package coroutine

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

abstract class BaseDispatcher : AbstractCoroutineContextElement(ContinuationInterceptor),
    ContinuationInterceptor {

    companion object : ElementKey(ContinuationInterceptor, { it as? BaseDispatcher })

    /**
     * For example, get(BaseDispatcher) returns this through castFn, while get of any unrelated
     * plain key returns null.
     */
    final override fun <E : Element> get(key: Key<E>): E? {
        return if (key is ElementKey) {
            @Suppress("UNCHECKED_CAST")
            if (this.key === key || key.key === this.key) {
                key.castFn(this) as? E
            } else {
                null
            }
        } else {
            @Suppress("UNCHECKED_CAST")
            if (ContinuationInterceptor === key) this as E else null
        }
    }

    abstract fun dispatchTask(context: CoroutineContext, block: Runnable)

    open fun dispatch(context: CoroutineContext, block: Runnable) {
        dispatchTask(context, block)
    }

    open fun isDispatchNeeded(context: CoroutineContext): Boolean {
        return this !is Z2.E0_2
    }

    /**
     * The parallelism value is passed to a check before the wrapping dispatcher is built.
     */
    open fun limitedParallelism(parallelism: Int, name: String?): BaseDispatcher {
        e3.a_2.c(parallelism)
        return e3.g_2(this, parallelism, name)
    }

    /**
     * Removing by a matching key drops this whole element and leaves an empty context; any other
     * key leaves the context unchanged.
     */
    final override fun minusKey(key: Key<*>): CoroutineContext {
        if (key is ElementKey) {
            val thisKeyMatches = this.key === key || key.key === this.key
            return if (thisKeyMatches && key.castFn(this) != null) EmptyCoroutineContext else this
        } else {
            return if (ContinuationInterceptor === key) EmptyCoroutineContext else this
        }
    }

    override fun toString(): String {
        return "${this::class.java.simpleName}@${Z2.D_2.p(this)}"
    }
}
