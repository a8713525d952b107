/*
 * Puts the given text on the system clipboard as a plain-text clip, using the clipboard service
 * from the view model's context.
 */
package app.lesson

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import app.lesson.LearningViewModel as BookViewModel

internal class ClipboardCopier(
    private val viewModel: BookViewModel,
    private val text: String,
) {
    suspend fun invokeSuspend() {
        (viewModel.context().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("", text))
    }
}
