// Aliases of the obfuscated package c1 onto androidx.core.graphics, for the first-commit lines.
package c1

typealias d_2 = androidx.core.graphics.Insets
