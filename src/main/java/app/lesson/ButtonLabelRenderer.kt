/*
 * Holds two fixed, row-scoped composable labels, one for an outlined button and one for a text
 * button.
 */
package app.lesson

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ButtonLabelRenderer {
    val outlinedButton: @Composable RowScope.() -> Unit = { Text("翻译") }

    val textButton: @Composable RowScope.() -> Unit = { Text("书架") }
}
