// Aliases of the obfuscated package x2 onto Gson's com.google.gson.internal, for the first-commit lines.
// Not aliased: e_2 (ConstructorConstructor's lambda classes), d_2.f (its second argument is lost).
package x2

// ObjectConstructor
typealias n_2 = com.google.gson.internal.ObjectConstructor<*>

// Excluder: Excluder.f = Excluder.DEFAULT
object Excluder {
    @JvmField val f: com.google.gson.internal.Excluder = com.google.gson.internal.Excluder.DEFAULT
}
