// Aliases of the made-up package material onto androidx.compose.material3, for the first-commit lines.
// (material.Texts and material.ThemeColors are project code and are not here.)
package material

typealias ColorScheme = androidx.compose.material3.ColorScheme
