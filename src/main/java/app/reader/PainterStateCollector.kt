/*
 * Forwards each emitted state to the painter and presents itself as a bound reference to
 * updateState, so two collectors around the same painter compare equal.
 */
package app.reader

import coil.compose.AsyncImagePainter
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards every collected state to the painter's `updateState`.
 */
class PainterStateCollector(val painter: AsyncImagePainter) :
    FlowCollector<AsyncImagePainter.State>, FunctionAdapter {

    override suspend fun emit(value: AsyncImagePainter.State) {
        painter.updateState(value)
    }

    override val functionDelegate: Function<*>
        get() = AdaptedFunctionReference(
            2,
            painter,
            AsyncImagePainter::class.java,
            "updateState",
            "updateState(Lcoil/compose/AsyncImagePainter\$State;)V",
            4
        )

    /**
     * Delegates are new objects on every get, so equality rests on their value comparison, not
     * identity; a collector that is not a FunctionAdapter never matches.
     */
    override fun equals(other: Any?): Boolean =
        if (other is FlowCollector<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }

    /**
     * Hashes the same delegate that equals compares, so equal collectors share a hash.
     */
    override fun hashCode(): Int = functionDelegate.hashCode()
}
