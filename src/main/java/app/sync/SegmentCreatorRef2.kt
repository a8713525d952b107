/*
 * Has the same shape and metadata as SegmentCreatorRef1: a function object wrapping the internal
 * SemaphoreSegment constructor, with the suppression granting internal access and Class.forName
 * running at first initialization.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.sync.SemaphoreSegment

/** Function reference to `createSegment`, which creates a new [SemaphoreSegment] after the given one. */
internal object SegmentCreatorRef2 : FunctionReferenceImpl(
    2,
    Class.forName("kotlinx.coroutines.sync.SemaphoreKt"),
    "createSegment",
    "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
    1
), Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
    /**
     * Calls the SemaphoreSegment constructor directly with id p1, predecessor p2 and 0 as the
     * third argument.
     */
    override operator fun invoke(p1: Long, p2: SemaphoreSegment?): SemaphoreSegment =
        SemaphoreSegment(p1, p2, 0)
}
