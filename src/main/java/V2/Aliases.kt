// Aliases of the obfuscated package V2 onto kotlin.ranges, for the first-commit lines.
package V2

// kotlin.ranges.IntProgression; a = first, d = last
typealias e_2 = kotlin.ranges.IntProgression
val IntProgression.a: Int get() = first
val IntProgression.d: Int get() = last

// kotlin.ranges.IntRange; g_2(start, end, 1) is the R8 form of IntRange(start, end) (step is always 1), g = IntRange.EMPTY
typealias g_2 = kotlin.ranges.IntRange
fun g_2(start: Int, endInclusive: Int, step: Int): IntRange = IntRange(start, endInclusive)
val IntRange.Companion.g: IntRange get() = IntRange.EMPTY
