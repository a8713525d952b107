/*
 * Shows a single text label, passing the fixed label string through translate first.
 */
package app.words

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object TranslateButton {

    @Composable
    operator fun invoke(scope: RowScope) {

        Text(translate("翻译"))
    }
}
