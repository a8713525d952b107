// Aliases of the obfuscated package y0 onto androidx.compose.ui.node (ComposeUiNode setters,
// node interfaces, traversal helpers, LayoutNode internals), for the first-commit lines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package y0

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.LayoutNodeDrawScope
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.ui.node.NodeKind
import androidx.compose.ui.node.ObserverModifierNode
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.TreeSet
import androidx.compose.ui.node.findNearestAncestor
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.observeReads
import androidx.compose.ui.node.requireCoordinator
import androidx.compose.ui.node.requireLayoutNode
import androidx.compose.ui.node.traverseDescendants
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

// ComposeUiNode.Companion: b = Constructor, d/e/f/g = SetModifier / SetResolvedCompositionLocals /
// SetMeasurePolicy / SetCompositeKeyHash. R8 merged the four setter lambdas into one class h_2, so
// they are typed alike (taking Any?) and `val x: y0.h_2 = y0.j_2.f` compiles as well as Updater.set.
internal typealias h_2 = ComposeUiNode.(Any?) -> Unit
// ComposeUiNode.Constructor's type (`val nodeFactory: y0.i_2 = y0.j_2.b`).
internal typealias i_2 = () -> ComposeUiNode
internal object j_2 {
    val b: () -> ComposeUiNode get() = ComposeUiNode.Constructor
    val d: h_2 get() = ComposeUiNode.SetModifier as h_2
    val e: h_2 get() = ComposeUiNode.SetResolvedCompositionLocals as h_2
    val f: h_2 get() = ComposeUiNode.SetMeasurePolicy as h_2
    val g: h_2 get() = ComposeUiNode.SetCompositeKeyHash as h_2
}

// Node interfaces and classes. m_2 is the common super of the key-input and drag-and-drop node
// interfaces; o_2 / b0_2 are the draw and observer interfaces of the draw-cache node (d0/c_2.kt), ? by name order.
typealias m_2 = DelegatableNode
typealias q0_2 = TraversableNode
typealias p0_2 = TraversableNode.Companion.TraverseDescendantsAction
typealias o_2 = DrawModifierNode
typealias b0_2 = ObserverModifierNode
typealias n_2 = DelegatingNode
internal typealias D_2 = LayoutNode
internal typealias F = LayoutNodeDrawScope
internal typealias r0_2 = TreeSet<LayoutNode>

// DelegatingNode: r = delegate
val DelegatingNode.r: Modifier.Node? get() = delegate

// LayoutNode: D() = isAttached, t = density, u = layoutDirection
internal fun LayoutNode.D(): Boolean = isAttached
internal val LayoutNode.t: Density get() = density
internal val LayoutNode.u: LayoutDirection get() = layoutDirection

// NodeCoordinator: f = size (IntSize, raw)
internal val NodeCoordinator.f: Long get() = size.packedValue

// LayoutNodeDrawScope: a = canvasDrawScope, b() = drawContent(), T(dp) = dp.toPx()
internal val LayoutNodeDrawScope.a: CanvasDrawScope get() = canvasDrawScope
internal fun LayoutNodeDrawScope.b() = drawContent()
internal fun LayoutNodeDrawScope.T(dp: Float): Float = dp.dp.toPx()

// DelegatableNodeKt, TraversableNodeKt, DrawModifierNodeKt, ObserverModifierNodeKt statics
object f_2 {
    @JvmStatic fun <T : TraversableNode> z(node: T, block: (T) -> TraversableNode.Companion.TraverseDescendantsAction) =
        node.traverseDescendants(block)
    @JvmStatic fun j(node: DelegatableNode, key: Any?): TraversableNode? = node.findNearestAncestor(key)
    @JvmStatic fun n(node: DrawModifierNode) = node.invalidateDraw()
    @JvmStatic internal fun v(node: DelegatableNode): LayoutNode = node.requireLayoutNode()
    @JvmStatic internal fun t(node: DelegatableNode, kind: Int): NodeCoordinator = node.requireCoordinator(NodeKind<Any>(kind))
    @JvmStatic fun <T> s(node: T, block: () -> Unit) where T : Modifier.Node, T : ObserverModifierNode =
        node.observeReads(block)
}
