/*
 * Wraps a chat panel in a Surface and a padded Column, then gives LearningPanel a header from
 * ChatHeader and a body from TinaPanelBody. Most parameters pass straight through to
 * TinaPanelBody, while retry reaches both the header and the body.
 */
package app.lesson

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.composables.LearningPanel
import app.composables.LearningSurface
import com.dalrenex.talk.data.TinaMessages
import com.dalrenex.talk.data.TinaUi

@Composable
fun LearningSurface.TinaPanelContent(
    compact: Boolean,
    retry: (TinaHistoryItem) -> Unit,
    date: () -> String,
    side: Boolean,
    ui: TinaUi,
    maxWidth: Dp,
    messages: TinaMessages,
    context: Context,
    permissionLauncher: c.i_2,
    showHeader: Boolean,
) {
    Surface {
        // compact halves both the vertical padding and the spacing, from 16 dp to 8 dp.
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = if (compact) 8.dp else 16.dp),
            verticalArrangement = Arrangement.spacedBy(if (compact) 8.dp else 16.dp),
        ) {
            LearningPanel(
                this@TinaPanelContent,
                { ChatHeader(retry, date) },
                {
                    // The body gets this@TinaPanelContent explicitly, the same receiver that
                    // LearningPanel takes as its first argument.
                    TinaPanelBody(
                        compact,
                        side,
                        ui,
                        maxWidth,
                        retry,
                        messages,
                        this@TinaPanelContent,
                        context,
                        permissionLauncher,
                        showHeader,
                    )
                },
            )
        }
    }
}
