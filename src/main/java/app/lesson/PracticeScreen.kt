/*
 * Builds a practice session's screen on LearningScreen, filling the header slot and the
 * message-row slot and leaving the other slots null or empty. The expanded flag lives in
 * rememberSaveable, so it survives configuration changes, and the toggle handed to LearningScreen
 * flips it.
 */
package app.lesson

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.review.PracticeSession
import app.review.ReviewMessageRow

/**
 * A practice session's screen (the daily review, the tutor-class review): [LearningScreen] with a
 * title bar whose back ends the session, the session's tip under it, and its messages.
 */
@Composable
fun PracticeScreen(session: PracticeSession, title: String, viewModel: LearningViewModel) {
    var expanded by rememberSaveable { mutableStateOf(true) }
    LearningScreen(
        session,
        null,
        {},
        {
            // Runs each time the header composes, before the reads of the session's notice below.
            session.trackChanges()
            app.words.showTitleBar(viewModel.uiText(title)) { session.back() }
            // The tip row is added only for a non-empty notice, so an empty notice leaves no gap
            // under the title bar.
            if (session.notice.isNotEmpty()) {
                Text(viewModel.uiText(session.notice), Modifier.fillMaxWidth().padding(16.dp, 4.dp).testTag("session-tip"), color = MaterialTheme.colorScheme.primary)
            }
        },
        null,
        {},
        { ReviewMessageRow(it, session) },
        expanded,
        { expanded = !expanded },
        viewModel::openSettings,
    )
}
