// Aliases of the made-up package util (R8 outlines of library code) for the first-commit lines
// (Java static calls).
package util

import b.ComposeBuiltins as ComposeBuiltinsOutlines

import androidx.compose.ui.input.key.Key

// R8 outlines.
object ComposeBuiltins {
    /** Five Key(nativeKeyCode) calls of Key.Companion's initializer whose results are dropped. */
    @JvmStatic fun createKeyCodes(a: Int, b: Int, c: Int, d: Int, e: Int) {
        Key(a)
        Key(b)
        Key(c)
        Key(d)
        Key(e)
    }

    // The same R8 outlines as b.ComposeBuiltins, under other names.
    @JvmStatic fun combineHash(acc: Int, factor: Int, value: Long): Int = ComposeBuiltinsOutlines.combineHash(acc, factor, value)

    @JvmStatic fun startBuilder(a: String, b: String, c: String, d: String, e: String): StringBuilder =
        ComposeBuiltinsOutlines.startStringBuilder(a, b, c, d, e)

    @JvmStatic fun appendAll(builder: StringBuilder, a: String, b: String, c: String, d: String) =
        ComposeBuiltinsOutlines.appendFields(builder, a, b, c, d)

    @JvmStatic fun appendAndBuild(builder: StringBuilder, value: String, suffix: String): String =
        builder.append(value).append(suffix).toString()
}
