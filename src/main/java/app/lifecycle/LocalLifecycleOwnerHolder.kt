/*
 * Picks the CompositionLocal that supplies a LifecycleOwner: either the Compose UI one found by
 * reflection, or a fallback whose default throws.
 */
package app.lifecycle

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

object LocalLifecycleOwnerHolder {
    // Reuses Compose UI's own LocalLifecycleOwner when it exists and is not deprecated.
    val defaultLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner> = runCatching {
        // runCatching catches failures such as a null class loader, a missing class or method, or
        // a failed invoke. A deprecated getter or a result of the wrong type also gives null, so
        // the fallback is used.
        val classLoader = LifecycleOwner::class.java.classLoader!!
        val method = classLoader
            .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
            .getMethod("getLocalLifecycleOwner")
        if (method.annotations.any { it is Deprecated }) {
            null
        } else {
            @Suppress("UNCHECKED_CAST")
            method.invoke(null) as? ProvidableCompositionLocal<LifecycleOwner>
        }
    }.getOrNull() ?: staticCompositionLocalOf(NoLocalLifecycleOwner)
}
