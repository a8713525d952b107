/*
 * Routes drag events down a chain of drop targets. Each node remembers one child, the target under
 * the drag, and forwards enter, move, exit and end events to it. dispatchDragMoved picks the child
 * again on every move and then sends enter or exit events to match the change. C0 and
 * dispatchDragExited reset child to null.
 */
package app.dragdrop

import Z.p_2
import android.view.DragEvent
import app.input.DeferredAction
import app.input.TraversalVisitor
import app.map.interaction.containsOffset
import app.words.ui.packFloats
import kotlin.jvm.internal.Ref
import y0.m_2
import y0.q0_2

class DropTargetNode : p_2(), q0_2, m_2 {
    var child: DropTargetNode? = null

    override fun x(): Any? = DropTraversalKey

    override fun C0() {
        child = null
    }

    fun dispatchDragEntered(event: DeferredAction): Boolean {
        val currentChild = child
        // With no current child there is no target to accept the drag, so the result is false.
        if (currentChild == null) return false
        return currentChild.dispatchDragEntered(event)
    }

    fun propagateDragEntered(event: DeferredAction) {
        val currentChild = child
        if (currentChild != null) {
            currentChild.propagateDragEntered(event)
        }
    }

    fun dispatchDragExited(event: DeferredAction) {
        val currentChild = child
        if (currentChild != null) {
            currentChild.dispatchDragExited(event)
        }
        // Cleared after forwarding, so the next move starts with no target and sends a fresh enter
        // to whatever it finds.
        child = null
    }

    fun dispatchDragMoved(event: DeferredAction) {
        val currentChild = child
        val nextChild =
            if (currentChild != null && currentChild.containsOffset(packFloats((event.dragEvent as DragEvent).x, (event.dragEvent as DragEvent).y))) {
                currentChild
            } else {
                val found: q0_2? =
                    if (!a_3.p) {
                        null
                    } else {
                        // Search the attached descendants for the drop target under the drag position
                        val match = Ref.ObjectRef<Any?>()
                        y0.f_2.z(this, TraversalVisitor(match, this, event, 8))
                        match.element as q0_2?
                    }
                found
            } as DropTargetNode?

        if (nextChild != null && currentChild == null) {
            nextChild.propagateDragEntered(event)
            nextChild.dispatchDragMoved(event)
        } else if (nextChild == null && currentChild != null) {
            currentChild.dispatchDragExited(event)
        } else if (nextChild != currentChild) {
            nextChild?.propagateDragEntered(event)
            nextChild?.dispatchDragMoved(event)
            currentChild?.dispatchDragExited(event)
        } else {
            // Same child, or still none: only a move is forwarded.
            nextChild?.dispatchDragMoved(event)
        }

        child = nextChild
    }

    fun dispatchDragEnded(event: DeferredAction) {
        val currentChild = child
        if (currentChild != null) {
            currentChild.dispatchDragEnded(event)
        }
    }
}
