/*
 * Invoked on a semantics receiver for the record button: one call is skipped while recording, the
 * text passed depends on tapToToggle, and onToggle is wrapped together with the recording state.
 */
package app.lesson

internal class RecordButtonSemantics(
    private val recording: Boolean,
    private val tapToToggle: Boolean,
    private val onToggle: () -> Unit,
) : (F0.j_2) -> Unit {
    override fun invoke(receiver: F0.j_2) {
        F0.u_2.h(receiver, 0)

        if (!recording) {
            F0.u_2.c(receiver)
        }

        F0.u_2.j(receiver, if (tapToToggle) "录音中，点按结束" else "按住录音，松开结束；使用读屏时点按开始，再点按结束")
        F0.u_2.e(receiver, ConditionalRunnable(recording, onToggle, 0))
    }
}
