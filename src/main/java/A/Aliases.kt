@file:Suppress("ClassName", "FunctionName")

// Aliases of the obfuscated package A (R8's merged lambdas and outlines) for the first-commit lines:
// only the outlines of k0_2, which call Compose's Composer and build strings, are mapped here.
package A

import N.p
import androidx.compose.runtime.Composer

// R8 outlines.
object k0_2 {
    /** ComposerImpl.end(a); end(b); end(c), end being N's p: endNode() for true, else endReplaceGroup(). */
    @JvmStatic fun q(composer: Composer, a: Boolean, b: Boolean, c: Boolean) {
        composer.p(a)
        composer.p(b)
        composer.p(c)
    }

    /** end(isNode); startReplaceGroup(key); changed(value). */
    @JvmStatic fun s(composer: Composer, isNode: Boolean, key: Int, value: Any?): Boolean {
        composer.p(isNode)
        composer.startReplaceGroup(key)
        return composer.changed(value)
    }

    /** end(isNode); startReplaceGroup(key); changedInstance(value). */
    @JvmStatic fun t(composer: Composer, isNode: Boolean, key: Int, value: Any?): Boolean {
        composer.p(isNode)
        composer.startReplaceGroup(key)
        return composer.changedInstance(value)
    }

    // String building.
    @JvmStatic fun d(a: Any?, b: Any?, separator: String): String = "" + a + separator + b
    @JvmStatic fun e(value: Any?, prefix: String, suffix: String): String = prefix + value + suffix
    @JvmStatic fun g(a: String?, b: String): String = a + b
    @JvmStatic fun u(a: String, b: String?): String = a + b
    @JvmStatic fun v(a: String?, separator: String, b: String?): String = a + separator + b
    @JvmStatic fun j(builder: StringBuilder, value: Any?, suffix: String): String =
        builder.append(value).append(suffix).toString()
    @JvmStatic fun k(builder: StringBuilder, value: String, suffix: Char): String =
        builder.append(value).append(suffix).toString()
}
