package app.lesson

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription

internal class RecordButtonSemantics(
    private val recording: Boolean,
    private val tapToToggle: Boolean,
    private val onToggle: () -> Unit,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.role = Role.Button

        if (!recording) {
            receiver.disabled()
        }

        // The spoken hint differs by mode: tap to stop, or hold to record with a screen-reader tap
        // fallback.
        receiver.stateDescription = if (tapToToggle) "录音中，点按结束" else "按住录音，松开结束；使用读屏时点按开始，再点按结束"
        receiver.onClick(action = ConditionalRunnable(recording, onToggle, 0))
    }
}
