// Aliases of the made-up package base onto kotlin, for the first-commit lines.
package base

// kotlin.Unit: Java reads Unit.INSTANCE (import base.Unit), so it is an object, not a typealias.
object Unit {
    @JvmField val INSTANCE: kotlin.Unit = kotlin.Unit
}

// kotlin.Function: the fields of this type receive Function0, Function1 and Function2 values
typealias Handler2 = kotlin.Function<Any?>
