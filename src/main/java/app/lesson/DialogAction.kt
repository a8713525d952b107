/*
 * Packs three unrelated deferred calls behind one function object. The untyped target, scope and
 * callback are cast according to kind, so each caller must pass them in the order that its kind
 * expects.
 */
package app.lesson

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import app.ixnevia.PopupControllerScope
import com.dalrenex.talk.data.TinaMessages

// Deferred call selected by kind: popup audio check, audio recording start, or child bounds lookup.
internal class DialogAction(
  private val kind: Int,
  private val target: Any,
  private val scope: Any,
  private val callback: Any,
) : Function0<Any?> {
  override fun invoke(): Any? {
    return when (kind) {
      0 -> {
        val viewModel = scope as LearningViewModel
        val playAudio = callback as Function0<Unit>
        LearningViewModel.canPlayAudio(
          target as PopupControllerScope,
          viewModel,
          playAudio,
        )
      }
      1 -> {
        val context = target as Context
        val recorder = scope as TinaMessages
        val granted = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) ==
          PackageManager.PERMISSION_GRANTED
        // With RECORD_AUDIO granted, recording starts at once. Otherwise the launcher asks for the
        // permission only when requestPermission returns true, and a false result leaves nothing
        // started.
        if (granted) {
          recorder.start()
        } else if (recorder.requestPermission()) {
          val launcher = callback as ManagedActivityResultLauncher<String, Boolean>
          launcher.launch(Manifest.permission.RECORD_AUDIO)
        }
        Unit
      }
      else -> {
        // Any kind other than 0 or 1 lands here and returns the bounds lookup's result.
        val parent = scope as LayoutCoordinates
        val localRect = callback as () -> Rect?
        BringIntoViewResponderNode.`bringChildIntoView$localRect`(
          target as BringIntoViewResponderNode,
          parent,
          localRect,
        )
      }
    }
  }
}
