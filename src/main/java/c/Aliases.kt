// Aliases of the obfuscated package c onto androidx.activity.compose, for the first-commit lines.
package c

import androidx.activity.compose.ManagedActivityResultLauncher

// ManagedActivityResultLauncher of the microphone permission request (DialogAction launches it with
// Manifest.permission.RECORD_AUDIO and reads a Boolean result)
typealias i_2 = ManagedActivityResultLauncher<String, Boolean>
