/*
 * Offers two ways to finish a completed map: a plain primary button and a raised green banner bar.
 * Both send their clicks to the lesson controller and the onFinish callback through remembered
 * action objects. Each action is keyed on controller and onFinish, so it is recreated only when
 * one of them changes. Visible text comes from the labels function passed in.
 */
package app.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.ControllerAction
import app.controller.LessonController
import app.ui.PrimaryButton

/** Finish button shown when the map is completed. */
@Composable
internal fun MapCompletionButton(
    labels: (String) -> String,
    controller: LessonController,
    onFinish: () -> Unit,
) {
    // The label key is looked up through labels on every composition, while the click handler
    // object survives recomposition.
    PrimaryButton(
        labels("完成"),
        true,
        true,
        remember(controller, onFinish) { CompletionAction(controller, onFinish, 10) },
    )
}

/** Green banner with a raised clickable bar; the shade depends on whether the surface is dark. */
@Composable
internal fun MapCompletionBanner(
    controller: LessonController,
    onFinish: () -> Unit,
    labels: (String) -> String,
) {
    // The first bottom padding adds space under the whole banner. The second one, applied after
    // the green background, shrinks the inner bar so a 4dp green strip shows beneath it. Surfaces
    // with luminance below 0.2 get 0xFF3A8A00, and all others get 0xFF2C7300.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 4.dp)
            .background(
                Color(if (MaterialTheme.colorScheme.surface.luminance() < 0.2f) 0xFF3A8A00 else 0xFF2C7300),
                RoundedCornerShape(16.dp),
            )
            .padding(bottom = 4.dp),
    ) {
        // Passing indication = null removes the press ripple, and that overload needs an explicit
        // interaction source; Role.Button still presents the bar to accessibility services as a
        // button.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(16.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    role = Role.Button,
                    onClick = remember(controller, onFinish) { ControllerAction(controller, onFinish, 2) },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The text stays white whatever the theme, at 18sp with a 27sp line height, centered
            // by the bar's contentAlignment.
            Text(
                text = labels("太棒了"),
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 27.sp,
            )
        }
    }
}
