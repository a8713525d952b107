package app.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp

/** A spinner with [text] while a screen loads. */
@Composable
fun LoadingView(text: String, modifier: Modifier, tag: String) {
    Box(modifier.testTag("loading-$tag"), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator()
            Text(text)
        }
    }
}

/**
 * A lesson's tasks as a scrolling column of [count] entries drawn by [item]; [lookingBack] marks
 * the look-back over a finished lesson, [current] the task in progress.
 */
@Composable
fun TaskTimeline(
    modifier: Modifier,
    lookingBack: Boolean,
    count: Int,
    current: Any?,
    padding: PaddingValues,
    spacing: Dp,
    item: @Composable (Int) -> Unit,
) {
    Column(
        modifier.testTag(if (lookingBack) "obteno-lookback" else "obteno-timeline").verticalScroll(rememberScrollState()).padding(padding),
        verticalArrangement = Arrangement.spacedBy(spacing),
    ) {
        repeat(count) { item(it) }
    }
}
