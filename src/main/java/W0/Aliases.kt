// Aliases of the obfuscated package W0 onto androidx.compose.ui.window, for the first-commit lines.
package W0

import androidx.compose.ui.window.DialogProperties

// DialogProperties(dismissOnBackPress, dismissOnClickOutside, usePlatformDefaultWidth) in its R8
// $default form: mask first, the always-defaulted third argument dropped
fun s_2(mask: Int, dismissOnBackPress: Boolean, dismissOnClickOutside: Boolean): DialogProperties =
    DialogProperties(
        dismissOnBackPress = if (mask and 1 != 0) true else dismissOnBackPress,
        dismissOnClickOutside = if (mask and 2 != 0) true else dismissOnClickOutside,
    )

// The same $default form with usePlatformDefaultWidth given and the rest defaulted (mask 7)
@Suppress("UNUSED_PARAMETER")
fun s_2(mask: Int, usePlatformDefaultWidth: Boolean): DialogProperties =
    DialogProperties(usePlatformDefaultWidth = usePlatformDefaultWidth)
