/*
 * Provides building blocks for session screens: a spinner row shown while loading, a lazy message
 * list that scrolls itself to the newest entry, and a pair of helpers for scrolling a pane.
 * rememberPaneScroll keeps the scroll state across recompositions, and paneScroll attaches that
 * state to a modifier.
 */
package app.widgets

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dalrenex.talk.core.grammar.GrammarTaskState

/** A loading line: a spinner and [text]; [inline] keeps it small under other content. [kind] tags it. */
@Composable
fun LoadingLine(text: String, modifier: Modifier = Modifier, inline: Boolean = false, kind: String = "review") {
    // Inline mode uses 8 dp padding and a 16 dp spinner, against 24 dp for both otherwise. The
    // test tag includes kind, so two loading lines on one screen are told apart only when their
    // kinds differ.
    Row(
        modifier.padding(if (inline) 8.dp else 24.dp).testTag("loading-$kind"),
        horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CircularProgressIndicator(Modifier.size(if (inline) 16.dp else 24.dp), strokeWidth = 2.dp)
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/**
 * A session's messages, [spacing] apart; it follows the newest message (and a new task) unless it
 * is a [lookback], which starts at the top.
 */
@Composable
fun MessageList(
    modifier: Modifier,
    lookback: Boolean,
    count: Int,
    task: GrammarTaskState?,
    contentPadding: PaddingValues,
    spacing: Dp,
    content: LazyListScope.() -> Unit,
) {
    val state = rememberLazyListState()
    // The effect restarts when the message count, the task's kind or lookback changes, so a new
    // task scrolls the list even when the count stays the same.
    LaunchedEffect(count, task?.kind, lookback) {
        // Index count is one past the last message: with 3 messages it is 3. An empty list or a
        // lookback is left where it is.
        if (!lookback && count > 0) state.animateScrollToItem(count)
    }
    LazyColumn(modifier.testTag("session-messages"), state, contentPadding, verticalArrangement = Arrangement.spacedBy(spacing), content = content)
}

@Composable
fun rememberPaneScroll(): ScrollState = rememberScrollState()

fun Modifier.paneScroll(state: ScrollState): Modifier = verticalScroll(state)
