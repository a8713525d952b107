// Aliases of the obfuscated package D2 onto kotlin (Unit, Function, Pair, Result), for the first-commit lines.
package D2

// kotlin.Unit. Only Java uses these two, as static holders (D2.n_2.a, Unit.INSTANCE), so they are objects, not typealiases.
object n_2 {
    @JvmField val a: kotlin.Unit = kotlin.Unit
}

object Unit {
    @JvmField val INSTANCE: kotlin.Unit = kotlin.Unit
}

// kotlin.Function
typealias c_2 = kotlin.Function<Any?>

// kotlin.Pair; a = first, d = second
typealias g_2<A, B> = kotlin.Pair<A, B>
val <A> Pair<A, *>.a: A get() = first
val <B> Pair<*, B>.d: B get() = second

// kotlin.Result
typealias j_2 = kotlin.Result<Any?>
