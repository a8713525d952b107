// Aliases of the obfuscated package z1 onto Coil's root package (coil), for the first-commit lines.
// Not aliased: d_2 / g_2 (private lambda classes), the b_2(5 lists) and k_2(7 args) constructors.
package z1

typealias b_2 = coil.ComponentRegistry
typealias k_2 = coil.ImageLoader
