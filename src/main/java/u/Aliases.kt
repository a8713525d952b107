@file:Suppress("UNCHECKED_CAST", "ClassName")

// Aliases of the obfuscated package u onto androidx.compose.foundation.lazy (LazyListState, LazyListScope,
// item infos), so that the first-commit lines compile as they stand. The LazyList internals that a
// copied LazyList body uses (u.d_2, e_2, g_2, m_2, o_2, q_2, state.f/e/i/l/m/g/p/n_3/o_3) are not mapped.
package u

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.composables.composeInline

typealias A_2 = LazyListState
typealias j_2 = LazyListScope
// LazyListMeasuredItem, seen through its interface.
typealias r = LazyListItemInfo

// LazyListState.
fun LazyListState.g(): LazyListLayoutInfo = layoutInfo
/** Guess: canScrollForward (asked after a jump to the last item). */
fun LazyListState.a(): Boolean = canScrollForward
/** Guess: scrollToItem(index) (scrollOffset constant-propagated), not animateScrollToItem. */
suspend fun LazyListState.h(index: Int) = scrollToItem(index)

// LazyListLayoutInfo / LazyListItemInfo.
val LazyListLayoutInfo.j: List<LazyListItemInfo> get() = visibleItemsInfo
val LazyListLayoutInfo.m: Int get() = totalItemsCount
val LazyListItemInfo.a: Int get() = index
val LazyListItemInfo.m: Int get() = offset
val LazyListItemInfo.n: Int get() = size

/** LazyListScope.items(count, key, contentType, itemContent). */
fun LazyListScope.m0(count: Int, key: ((Int) -> Any?)?, contentType: (Int) -> Any?, itemContent: Function4<Any?, Int, Composer, Int, Any?>) =
    items(count, key as ((Int) -> Any)?, contentType, itemContent as @Composable LazyItemScope.(Int) -> Unit)

// LazyListStateKt.
object E_2 {
    /** rememberLazyListState() (both initial values constant-propagated). */
    @JvmStatic fun a(composer: Composer): LazyListState = composeInline(composer) { rememberLazyListState() }
}
