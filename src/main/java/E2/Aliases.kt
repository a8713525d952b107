@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNUSED_PARAMETER", "UNCHECKED_CAST")
// Aliases of the obfuscated package E2 onto kotlin.collections (and the Compose members R8 merged into E2.D_2),
// for the first-commit lines. `$default` forms keep their trailing mask (bit i set: value parameter i not passed).
package E2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.composables.composeInline

// kotlin.collections.ArrayDeque
typealias k_2<E> = kotlin.collections.ArrayDeque<E>

// kotlin.collections.EmptyList / EmptyMap / EmptySet (emptyList(), emptyMap(), emptySet())
object v_2 {
    @JvmField val a: List<Nothing> = emptyList()
}

object w_2 {
    // typed for its uses: the alignment lines of MeasureScope.layout
    @JvmField val a: Map<AlignmentLine, Int> = emptyMap()
}

object x_2 {
    @JvmField val a: Set<Nothing> = emptySet()
}

// CollectionsKt (R8 dropped constant arguments of the $default forms: x0's separator is always "\n",
// x0/y0 never pass limit or truncated)
object n_2 {
    @JvmStatic fun <T> n0(iterable: Iterable<T>, size: Int): List<List<T>> = iterable.chunked(size)
    @JvmStatic fun <T> p0(iterable: Iterable<T>): List<T> = iterable.distinct()
    @JvmStatic fun <T> t0(list: List<T>): T = list.first()
    @JvmStatic fun <T> u0(list: List<T>): T? = list.firstOrNull()
    @JvmStatic fun <T> v0(list: List<T>, index: Int): T? = list.getOrNull(index)
    @JvmStatic fun <T> D0(collection: Collection<T>, elements: Iterable<T>): List<T> = collection.plus(elements)
    @JvmStatic fun N0(collection: Collection<Int>): IntArray = collection.toIntArray()

    @JvmStatic
    fun <T, A : Appendable> x0(iterable: Iterable<T>, buffer: A, transform: ((Nothing) -> Any?)?, mask: Int): A =
        iterable.joinTo(buffer, "\n", transform = if (mask and 64 != 0) null else transform as ((T) -> CharSequence)?)

    @JvmStatic
    fun <T> y0(
        iterable: Iterable<T>, separator: CharSequence?, prefix: CharSequence?, postfix: CharSequence?,
        transform: ((Nothing) -> Any?)?, mask: Int,
    ): String = iterable.joinToString(
        if (mask and 1 != 0) ", " else separator!!,
        if (mask and 2 != 0) "" else prefix!!,
        if (mask and 4 != 0) "" else postfix!!,
        transform = if (mask and 32 != 0) null else transform as ((T) -> CharSequence)?,
    )
}

// CollectionsKt__IterablesKt.collectionSizeOrDefault(iterable, 10) (PublishedApi internal)
object p_2 {
    @JvmStatic fun g0(iterable: Iterable<*>): Int = iterable.collectionSizeOrDefault(10)
}

// CollectionsKt___MutableCollectionsJvmKt.sort
object s_2 {
    @JvmStatic fun <T : Comparable<T>> h0(list: MutableList<T>) = list.sort()
}

// ArraysKt: N0(array) = array.fill(null) (fill$default), X(array) = array.asList()
object l_2 {
    @JvmStatic fun <T> N0(array: Array<T?>) = array.fill(null)
}

object o_2 {
    @JvmStatic fun <T> X(array: Array<out T>): List<T> = array.asList()
}

// MapsKt: s0(key, map) = map.getValue(key) (arguments swapped by R8), u0 = mapOf(pairs),
// q0 = mapCapacity (PublishedApi internal)
object z_2 {
    @JvmStatic fun s0(key: Any?, map: Map<*, *>): Any? = (map as Map<Any?, Any?>).getValue(key)
    @JvmStatic fun <K, V> u0(vararg pairs: Pair<K, V>): Map<K, V> = mapOf(*pairs)
}

object A_2 {
    @JvmStatic fun q0(expectedSize: Int): Int = mapCapacity(expectedSize)
}

// R8-merged: SetsKt.setOf + Compose ConstraintsKt.Constraints (as the raw Long) + DialogKt.Dialog
object D_2 {
    @JvmStatic fun <T> n0(vararg elements: T): Set<T> = setOf(*elements)

    @JvmStatic fun O(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long =
        Constraints(minWidth, maxWidth, minHeight, maxHeight).value

    // Constraints$default with minHeight/maxHeight always defaulted (dropped); maxWidth comes first
    @JvmStatic fun f(maxWidth: Int, minWidth: Int, mask: Int): Long = Constraints(
        minWidth = if (mask and 1 != 0) 0 else minWidth,
        maxWidth = if (mask and 2 != 0) Constraints.Infinity else maxWidth,
    ).value

    // Dialog(onDismissRequest, properties, content) + composer, changed, default
    @JvmStatic
    fun g(
        onDismissRequest: () -> Any?, properties: DialogProperties?, content: (Composer, Int) -> Any?,
        composer: Composer, changed: Int, default: Int,
    ) = composeInline(composer) {
        Dialog(
            onDismissRequest as () -> Unit,
            if (default and 2 != 0) DialogProperties() else properties!!,
        ) { content(currentComposer, 0) }
    }
}
