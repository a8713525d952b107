package app.words.ui

import app.lesson.AppUi
import app.lesson.HoldButton
import app.lesson.RecordingPhase
import app.ui.LocalColorScheme
import app.h5ui.tokenColor
import com.dalrenex.talk.core.reader.ReaderCue
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RecordCue(
  ui: AppUi,
  cue: ReaderCue,
  onRecord: () -> Unit,
  onRetry: () -> Unit,
  onClose: () -> Unit,
  closeRecording: Boolean,
  label: (String) -> String,
  compact: Boolean = false,
  pageVisible: Boolean = true,
) {
  // Requires ui.reader to be set; a null reader throws here before anything is drawn.
  val reader = ui.reader!!
  val c = LocalColorScheme.current
  // Both PREPARING and RECORDING count as recording, so a tap during preparation already goes to
  // onRetry instead of starting a second recording.
  val recording = ui.capture in setOf<RecordingPhase>(RecordingPhase.PREPARING, RecordingPhase.RECORDING)
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .border(BorderStroke(1.dp, app.common.B), RectangleShape)
      .padding(horizontal = 16.dp, vertical = if (compact) 6.dp else 12.dp),
    verticalArrangement = Arrangement.spacedBy(if (compact) 4.dp else 12.dp),
  ) {
    // When the page is hidden, only the button row remains.
    if (pageVisible) {
      Text(
        label(cue.cue),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        lineHeight = 22.4.sp,
        color = when (cue.record.phase) {
          "preparing" -> dangerSurfaceColor()
          "pass" -> c.d
          "retry" -> dangerSurfaceColor()
          "recording" -> c.d
          else -> c.i
        },
      )
    }
    Row(
      modifier = Modifier,
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      HoldButton(
        label(cue.record.label),
        !cue.record.disabled,
        recording,
        "${reader.id}:${reader.revision}",
        Modifier
          .weight(1f)
          .testTag("reader-record:${reader.lesson.id}:${reader.page}"),
        { if (recording) onRetry() else onRecord() },
        onRecord,
        onRetry,
        false,
      )
      if (closeRecording) {
        val iconSize = 44.dp
        // The text is empty, so the contentDescription is the button's only accessible name.
        reviewButton(
          "",
          onClose,
          Modifier
            .size(iconSize)
            .semantics(mergeDescendants = false) { contentDescription = label("close") },
          icon = "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2\" stroke-linecap=\"round\" stroke-linejoin=\"round\" aria-hidden=\"true\"><path d=\"m9.5 3-.6 2.3-1.7 1L5 5.7 2.5 10l1.7 1.7v2L2.5 15.4 5 19.7l2.2-.6 1.7 1 .6 2.3h5l.6-2.3 1.7-1 2.2.6 2.5-4.3-1.7-1.7v-2L21.5 10 19 5.7l-2.2.6-1.7-1L14.5 3z\" transform=\"translate(0 -1)\"/><circle cx=\"12\" cy=\"12\" r=\"3\"/></svg>",
          size = iconSize,
        )
      }
    }
  }
}

@Composable fun purpleInk() = tokenColor("purple-ink")
