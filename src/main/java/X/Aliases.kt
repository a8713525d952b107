// Aliases of the obfuscated package X onto androidx.compose.runtime.snapshots, for the first-commit lines.
package X

import androidx.compose.runtime.snapshots.SnapshotStateList

// SnapshotStateList (the view model's transcript turns; the callers name it without type arguments)
typealias u_2 = SnapshotStateList<*>
