/*
 * Renders the membership sheet's body and footer from a MembershipView, which carries the text
 * keys, and a MembershipUiState, which carries the QR, note and busy state. Every visible string
 * except the teacher's name goes through translate, including keys held in the view and the
 * state's note. The body picks one of three QR branches from the state, then lists the view's
 * numbered steps and its optional keep note. The footer shows the last refresh note and a
 * full-width refresh button wired to onRetrySubscription.
 */
package screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.membership.ui.BillingAction
import coil.compose.AsyncImage
import com.dalrenex.talk.core.invitations.InvitationCopy
import com.dalrenex.talk.core.membership.MembershipUiState
import com.dalrenex.talk.core.membership.MembershipView
import learning.LearningSurfaceState

/**
 * The membership sheet's body: what happened, the companion teacher's QR code (while it loads, or
 * a note when there is none) with its caption, the steps to renew and what is kept meanwhile.
 */
@Composable
internal fun MembershipSheetBody(
    view: MembershipView,
    theme: ColorScheme,
    uiState: MembershipUiState,
    surfaceState: LearningSurfaceState,
    onBillingAction: (BillingAction) -> Unit,
    translate: (String) -> String,
    isProcessing: Boolean,
) {
    // Children are spaced 10dp apart inside 12dp of vertical padding, so the subtitle, QR block,
    // steps and keep note sit evenly.
    Column(Modifier.fillMaxWidth().padding(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(translate(view.sub), color = theme.onSurfaceVariant, fontSize = 15.sp)
        // The branch order decides what shows: qrLoading is checked first, so a loading note
        // appears even if qrUrl is empty. The "missing" note, drawn in the error color, appears
        // only once loading is false and qrUrl is still empty.
        when {
            uiState.qrLoading -> Text(translate(InvitationCopy.contactLoading), color = theme.onSurfaceVariant)
            uiState.qrUrl.isEmpty() -> Text(translate(InvitationCopy.contactMissing), color = theme.error)
            else -> Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                // Loads the image from qrUrl into a fixed 180dp square; the "membership-qr" test
                // tag lets UI tests find the code.
                AsyncImage(
                    model = uiState.qrUrl,
                    contentDescription = translate(InvitationCopy.qrAlt),
                    modifier = Modifier.size(180.dp).testTag("membership-qr"),
                )
                // An empty teacherName falls back to the translated generic teacher label; a blank
                // name such as " " is not empty, so it is shown as it is.
                Text(uiState.teacherName.ifEmpty { translate(InvitationCopy.teacher) }, color = theme.onSurface)
                Text(translate(view.qrCaption), color = theme.onSurfaceVariant, fontSize = 13.sp)
            }
        }
        // Numbering starts at 1, so index 0 renders as "1. " plus the translated step; an empty
        // steps list renders nothing here.
        view.steps.forEachIndexed { index, step -> Text("${index + 1}. ${translate(step)}", color = theme.onSurface) }
        // A null keep adds no line at all, not even an empty Text.
        view.keep?.let { Text(translate(it), color = theme.onSurfaceVariant, fontSize = 13.sp) }
    }
}

/** The sheet's footer: the note of the last refresh and the "I have renewed" refresh button. */
@Composable
internal fun MembershipSheetFooter(
    translate: (String) -> String,
    uiState: MembershipUiState,
    view: MembershipView,
    surfaceState: LearningSurfaceState,
    onRetrySubscription: () -> Unit,
) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The note is itself a key passed through translate, and an empty note draws nothing, so
        // the button sits at the top.
        if (uiState.note.isNotEmpty()) Text(translate(uiState.note), Modifier.testTag("membership-note"))
        // The button stays visible but is disabled while busy, so taps during a refresh that is
        // already running do not call onRetrySubscription again.
        Button(onClick = onRetrySubscription, enabled = !uiState.busy, modifier = Modifier.fillMaxWidth()) {
            Text(translate(view.button))
        }
    }
}
