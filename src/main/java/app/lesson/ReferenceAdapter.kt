/*
 * Routes one argument to the call picked by switchId, casting receiver and argument unchecked, so
 * a pairing that does not match its case fails with ClassCastException when invoked. Cases that
 * change a session assign a field and then notify or bump a revision, and any switchId outside 0
 * to 23 falls into a focus search that returns whether focus moved.
 */
package app.lesson

import android.graphics.Rect
import android.view.FocusFinder
import android.view.View
import Z2.g0_2
import com.dalrenex.talk.core.string
import e0.b_2
import json.JsonObject
import app.obteno.ui.ObtenoSession
import app.progress.ProgressTracker
import app.review.PracticeHost
import app.review.PracticeSession
import app.ixnevia.PartState
import app.words.LoadState
import app.words.WordSessionModel
import z0.t_2

/**
 * Bound method reference: [switchId] selects which method of [receiver] is called.
 */
class ReferenceAdapter(
    val switchId: Int,
    val receiver: Any,
) : (Any?) -> Any? {

    /**
     * Fixes switchId at 12, so the adapter forwards to pickDay, the one case whose argument may be
     * null.
     */
    constructor(value: ProgressTracker) : this(12, value)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (switchId) {
        0 -> (receiver as LearningViewModel).translate(p1 as String)

        1 -> (receiver as LearningViewModel).translate(p1 as String)

        2 -> (receiver as PracticeHost).lookup(p1 as String)

        3 -> (receiver as ShareLauncher).store.translate(p1 as String)

        4 -> (receiver as g0_2).l(p1 as Throwable)

        5 -> (receiver as ProgressController).host.translate(p1 as String)

        6 -> {
            (receiver as ObtenoSession).currentHint = p1 as String
            // The hint is set before notifying, so listeners read the new value.
            receiver.notifyStateChanged()
        }

        // Case 7 ignores the receiver and reads the title field of the argument itself.
        7 -> (p1 as JsonObject).string("title")

        8 -> (receiver as StudyRepository).getTranslation(p1 as String)

        9 -> (receiver as ProgressTracker).getLessonName(p1 as String)

        10 -> (receiver as ProgressTracker).getLessonName(p1 as String)

        11 -> (receiver as ProgressTracker).getLessonName(p1 as String)

        12 -> (receiver as ProgressTracker).pickDay(p1 as String?)

        13 -> (receiver as PracticeHost).lookup(p1 as String)

        14 -> {
            (receiver as PracticeSession).notice = p1 as String
            receiver.bumpRevision()
        }

        15 -> (receiver as PracticeSession).grammar.place(p1 as Int)

        16 -> (receiver as PracticeSession).grammar.remove(p1 as Int)

        17 -> (receiver as WordProgressRepo).viewModel.translate(p1 as String)

        18 -> (receiver as WordProgressRepo).viewModel.translate(p1 as String)

        19 -> (receiver as WordProgressRepo).viewModel.translate(p1 as String)

        20 -> {
            // Undo and the version bump happen only in the STEP state; otherwise the call does
            // nothing.
            if ((receiver as WordSessionModel).state === LoadState.STEP) {
                receiver.spelling?.undo(p1 as Int)
                receiver.bumpVersion()
            }
        }

        21 -> (receiver as WordProgressRepo).viewModel.translate(p1 as String)

        22 -> {
            (receiver as WordSessionModel).partsState = p1 as PartState
            receiver.bumpVersion()
        }

        23 -> {
            val onDraw = p1 as () -> Unit
            val cache = (receiver as t_2).s0

            if (!cache.h(onDraw)) cache.b(onDraw)
        }

        else -> {
            val direction = (p1 as b_2).a
            val view = receiver as t_2
            var moved = false
            // Directions 7 and 8 are not passed on to the Android focus finder.
            if (!b_2.a(direction, 7) && !b_2.a(direction, 8)) {
                // A null here throws instead of yielding false.
                val number = e0.d_2.J(direction)
                    ?: throw IllegalStateException("Invalid focus direction")
                val intValue = number.toInt()
                val focused = view.w()
                val rect: Rect? = if (focused != null) g0.r.I(focused) else null
                val finder = FocusFinder.getInstance()
                // With no rect, the search starts from findFocus(); otherwise it starts from the
                // rect.
                val next: View? = if (rect == null) {
                    finder.findNextFocus(view, view.findFocus(), intValue)
                } else {
                    finder.findNextFocusFromRect(view, rect, intValue)
                }
                // moved stays false when the finder returns no view.
                if (next != null) {
                    moved = e0.d_2.E(next, intValue, rect)
                }
            }
            // Directions 7 and 8, and searches that find nothing, return false.
            moved
        }
    }
}
