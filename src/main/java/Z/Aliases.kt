// Aliases of the obfuscated package Z onto androidx.compose.ui (Modifier, Alignment,
// ComposedModifier, Modifier.Node), for the first-commit lines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package Z

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.materialize

// Modifier; d = then
typealias q_2 = Modifier
fun Modifier.d(other: Modifier): Modifier = then(other)

// Modifier.Companion. Java reads Z.n_2.a too, so this is an object: 50 first-commit lines compile so,
// 47 with a typealias (only app/review2/ReviewContent.kt:216 also names Z.n_2 as a type in Kotlin).
object n_2 {
    @JvmField val a: Modifier = Modifier
}

// ComposedModifierKt (R8 dropped composed's inspectorInfo argument)
object a_2 {
    @JvmStatic fun d(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)

    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun b(modifier: Modifier, factory: Function3<Modifier, Composer, Int, Any?>): Modifier =
        modifier.composed(factory = factory as @Composable Modifier.() -> Modifier)
}

// Alignment.Companion. The 1-D letters m..r and a, h, j, k are checked by use (Row/Column/Box
// defaults, BoxScope.align of the confetti area and pieces); d and f are the likeliest of TopCenter/TopEnd.
object b_2 {
    val a: Alignment get() = Alignment.TopStart
    val d: Alignment get() = Alignment.TopCenter
    val f: Alignment get() = Alignment.TopEnd
    val h: Alignment get() = Alignment.Center
    val j: Alignment get() = Alignment.BottomStart
    val k: Alignment get() = Alignment.BottomCenter
    val m: Alignment.Vertical get() = Alignment.Top
    val n: Alignment.Vertical get() = Alignment.CenterVertically
    val o: Alignment.Vertical get() = Alignment.Bottom
    val p: Alignment.Horizontal get() = Alignment.Start
    val q: Alignment.Horizontal get() = Alignment.CenterHorizontally
    val r: Alignment.Horizontal get() = Alignment.End
}
typealias c_2 = Alignment.Horizontal
typealias h_2 = Alignment.Vertical
typealias i_2 = BiasAlignment

// Modifier.Node; a_3 = node, f = kindSet, g = aggregateChildKindSet, i = child, p = isAttached
typealias p_2 = Modifier.Node
val Modifier.Node.a_3: Modifier.Node get() = node
val Modifier.Node.f: Int get() = kindSet
val Modifier.Node.g: Int get() = aggregateChildKindSet
val Modifier.Node.i: Modifier.Node? get() = child
val Modifier.Node.p: Boolean get() = isAttached
