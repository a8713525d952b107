// Aliases of the obfuscated package T2 onto kotlin.random, for the first-commit lines.
package T2

// kotlin.random.Random
typealias e_2 = kotlin.random.Random
