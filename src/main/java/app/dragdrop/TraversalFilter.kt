/*
 * Visitor for node traversals, with the mode chosen by the constructor. Mode 0 skips the subtree
 * of any DropTargetNode whose p is false and continues otherwise. Mode 1 stops the whole traversal
 * at the first GroupIntroAction whose s is set and writes false into the shared result.
 */
package app.dragdrop

import app.input.DeferredAction
import app.layout.GroupIntroAction
import kotlin.jvm.internal.Ref
import y0.p0_2

class TraversalFilter : (Any?) -> Any? {
    private val kind: Int
    private val result: Ref.BooleanRef

    constructor(event: DeferredAction, target: DropTargetNode, result: Ref.BooleanRef) {
        this.kind = 0
        this.result = result
    }

    constructor(result: Ref.BooleanRef) {
        this.kind = 1
        this.result = result
    }

    override fun invoke(node: Any?): Any? {
        return when (kind) {
            0 ->
                if (!(node as DropTargetNode).p) {
                    p0_2.SkipSubtreeAndContinueTraversal
                } else {
                    result.element = result.element
                    p0_2.ContinueTraversal
                }
            else ->
                if ((node as GroupIntroAction).s) {
                    result.element = false
                    p0_2.CancelTraversal
                } else {
                    p0_2.ContinueTraversal
                }
        }
    }
}
