@file:Suppress("ClassName")

// Aliases of the obfuscated package s onto androidx.compose.foundation.interaction, for the
// first-commit lines (s.r in com/dalrenex/talk/core is not this package's and is not mapped here).
package s

typealias i_2 = androidx.compose.foundation.interaction.MutableInteractionSource
