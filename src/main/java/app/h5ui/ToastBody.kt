/*
 * Lays out a centered vertical stack for a loading toast: a FloatingBaboon figure, a title marked
 * as a heading, an optional reason line, a progress bar and, on wide layouts, a skeleton from the
 * stage spec. The maxWidth from BoxWithConstraintsScope sets both the figure size and whether the
 * skeleton appears. animationRes colors both the figure and the progress bar.
 */
package app.h5ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.FloatingBaboon
import app.common.LoadingProgressBar
import app.common.SkeletonForType
import app.composables.LoadingStageSpec

@Composable
internal fun BoxWithConstraintsScope.ToastBody(
    info: LoadingStageSpec?,
    animationRes: Color,
    loadingDarkColorKey: String,
    title: String,
    reason: String,
    accent: Color,
) {
    // The skeleton needs a non-null info and at least 340 dp of width, so at 320 dp it is dropped
    // even when info is present.
    val showSkeleton = info != null && maxWidth >= 340.dp
    // Widths under 300 dp give size 64 and anything else gives 82, so exactly 300 dp picks 82.
    val baboonSize = if (maxWidth < 300.dp) 64f else 82f
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        FloatingBaboon(
            size = baboonSize,
            animationRes = animationRes,
            null,
            false,
        )
        // The title carries loadingDarkColorKey as its test tag, so tests can find it by that key.
        Text(
            text = title,
            modifier =
                Modifier.testTag(loadingDarkColorKey).semantics {
                    heading()
                },
            color = H5ThemeColors.tokenColor("ink"),
            fontSize = 16.sp,
            fontWeight = FontWeight.l,
            fontFamily = TextStyles.fontWeights,
            lineHeight = 22.sp,
            textAlign = TextAlign.Center,
        )
        // An empty or whitespace-only reason leaves out this Text, so no blank line is drawn.
        if (!reason.isBlank()) {
            Text(
                text = reason,
                color = accent,
                fontSize = 13.sp,
                fontWeight = FontWeight.j,
                fontFamily = TextStyles.fontWeights,
                lineHeight = 19.sp,
                textAlign = TextAlign.Center,
            )
        }
        LoadingProgressBar(
            modifier = Modifier.width(148.dp),
            progress = 0f,
            color = animationRes,
        )
        if (showSkeleton) {
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(6.dp))
            // The !! cannot fail, because showSkeleton is true only when info is non-null.
            SkeletonForType(info!!.skeleton, null)
        }
    }
}
