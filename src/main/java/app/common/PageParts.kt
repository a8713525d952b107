package app.common

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** A page's loading state: a spinner and [text], centred; tagged "<tag>-loading". */
@Composable
fun LoadingPlaceholder(text: String, modifier: Modifier, tag: String) {
    Column(
        modifier.testTag("$tag-loading"),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator()
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** The scroll position of a page. */
@Composable
fun rememberPageScroll(): ScrollState = rememberScrollState()

/** Scrolls the page vertically with [state]. */
fun Modifier.pageScroll(state: ScrollState): Modifier = verticalScroll(state)
