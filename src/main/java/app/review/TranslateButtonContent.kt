/*
 * Supplies row-scoped composable content that shows the translated text of a fixed label, for use
 * inside a Row.
 */
package app.review

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.words.translate

object TranslateButtonContent {

    @Composable
    operator fun RowScope.invoke() {
        Text(translate("翻译"))
    }
}
