/*
 * Traversal step that clears each visited DropTargetNode's child, skipping the subtree of any node
 * whose a_3.p is false.
 */
package app.dragdrop

import y0.p0_2

class ClearDropTarget : (Any?) -> Any? {
    override fun invoke(node: Any?): p0_2 {
        val dropTargetNode = node as DropTargetNode
        return if (!dropTargetNode.a_3.p) {
            p0_2.SkipSubtreeAndContinueTraversal
        } else {
            dropTargetNode.child = null
            p0_2.ContinueTraversal
        }
    }
}
