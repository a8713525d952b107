// Aliases of the made-up package app.runtime onto Compose's runtime (androidx.compose.runtime),
// for the first-commit Java lines that call them (WordSupplier).
package app.runtime

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.structuralEqualityPolicy

// mutableStateOf(value, policy) (SnapshotStateKt)
object Updater {
    @JvmStatic
    fun mutableStateOf(value: Any?, policy: SnapshotMutationPolicy<Any?>): MutableState<Any?> =
        androidx.compose.runtime.mutableStateOf(value, policy)
}

// The runtime's structural equality policy (private there; structuralEqualityPolicy() hands it out)
object StructuralEqualityPolicy : SnapshotMutationPolicy<Any?> by structuralEqualityPolicy()
