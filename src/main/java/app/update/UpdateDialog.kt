package app.update

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.io.File

/**
 * The update sheet in a dialog while [updater] holds an offer: it can be put away unless the update
 * is required or downloading; its action downloads and checks the APK, which then goes to
 * [onInstall], as does its install button. [message] is the installer's note.
 */
@Composable
fun UpdateDialog(updater: UpdateDownloader, message: String?, onInstall: (File) -> Unit) {
    val state by updater.stateFlow.collectAsState()
    val info = when (val current = state) {
        is Available -> current.update
        is Downloading -> current.update
        is ReadyToInstall -> current.update
        is Error -> current.update
        NoneStatus -> return
    }
    val dismissable = !info.required && state !is Downloading
    Dialog({ if (dismissable) updater.dismiss() }, DialogProperties(dismissOnBackPress = dismissable, dismissOnClickOutside = dismissable)) {
        UpdateSheetContent(
            info, state, message, UpdateUtils.formatSize(info.fileSizeBytes), dismissable,
            updater::dismiss, { updater.download(it, onInstall) }, { onInstall(it.apkFile) },
        )
    }
}
