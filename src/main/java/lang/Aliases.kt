// Aliases of the made-up package lang onto kotlin, for the first-commit lines.
package lang

// kotlin.Unit: Java reads Unit.INSTANCE (import lang.Unit), so it is an object, not a typealias.
object Unit {
    @JvmField val INSTANCE: kotlin.Unit = kotlin.Unit
}
