// Aliases of the obfuscated package w onto androidx.compose.foundation.lazy.layout, for the first-commit lines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_RECEIVER_TYPE")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package w

import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory

// LazyLayoutItemContentFactory (internal; the key provider of LazyLayoutItemReusePolicy); b = getContentType
typealias y_2 = LazyLayoutItemContentFactory
fun LazyLayoutItemContentFactory.b(key: Any?): Any? = getContentType(key)
