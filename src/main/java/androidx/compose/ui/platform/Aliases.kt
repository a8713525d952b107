@file:Suppress("ClassName")

// Aliases of the obfuscated class a_2 that R8 left in androidx.compose.ui.platform (TestTagKt),
// for the first-commit lines.
package androidx.compose.ui.platform

import androidx.compose.ui.Modifier

object a_2 {
    @JvmStatic fun a(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)
}

// The composition locals of AndroidCompositionLocals_androidKt, a file facade that Kotlin cannot
// name: a = LocalConfiguration, b = LocalContext, f = LocalView
object AndroidCompositionLocals {
    @JvmStatic val a get() = LocalConfiguration
    @JvmStatic val b get() = LocalContext
    @JvmStatic val f get() = LocalView
}
