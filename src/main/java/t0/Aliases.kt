// Aliases of the obfuscated package t0 onto androidx.compose.ui.input.pointer.util, for the
// first-commit lines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package t0

import androidx.compose.ui.input.pointer.util.VelocityTracker

// VelocityTracker: c = lastMoveEventTimeStamp (a/b, the per-axis trackers, are private fields)
typealias c_2 = VelocityTracker
var VelocityTracker.c: Long
    get() = lastMoveEventTimeStamp
    set(value) { lastMoveEventTimeStamp = value }
