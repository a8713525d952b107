@file:Suppress("UNCHECKED_CAST", "ClassName")

// Aliases of the obfuscated package v onto androidx.compose.foundation.lazy.grid, so that the
// first-commit lines compile as they stand.
package v

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

typealias z_2 = LazyGridState
typealias a_2 = GridCells.Adaptive
typealias m_2 = LazyGridItemScope
typealias w_2 = LazyGridItemSpanScope
val LazyGridItemSpanScope.b: Int get() = maxLineSpan

// GridItemSpan from its packed value (a line span)
fun d_2(packedValue: Long): GridItemSpan = GridItemSpan(packedValue.toInt())
// LazyGridScope; its static item$default (v.k_2.k0) cannot hang on an interface alias and is not mapped.
typealias k_2 = LazyGridScope

/** LazyGridScope.items(count, key, span = null, contentType, itemContent) (span dropped). */
fun LazyGridScope.l0(count: Int, key: ((Int) -> Any?)?, contentType: (Int) -> Any?, itemContent: Function4<Any?, Int, Composer, Int, Any?>) =
    items(count, key as ((Int) -> Any)?, null, contentType, itemContent as @Composable LazyGridItemScope.(Int) -> Unit)
