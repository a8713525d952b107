/*
 * Draws one of four sheet pieces chosen by kind: two placement-mode cards, an underlined text, or
 * a section header with one of two titles. stringProvider does double duty. In kind 0 it is called
 * with the chosen PlacementMode when a card is clicked. In the other kinds it maps a fixed key to
 * the String shown.
 */
package app.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.text.localized
import app.widgets.SectionHeader
import com.dalrenex.talk.core.placement.PlacementMode

internal class SheetContentLambda(
    private val kind: Int,
    private val stringProvider: (Any?) -> Any?,
) {
    @Composable
    fun invoke(scope: Any) {
        when (kind) {
            0 -> {
            Column(
                Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // The intro text goes through localized, while the card titles and hints are shown
                // as written.
                Text(
                    localized("测一测现在的英语水平，学习地图会从适合你的那一级开始。"),
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                )
                // Each entry pairs a mode with its title and hint, and the cards appear in list
                // order.
                listOf(
                    PlacementMode.QUICK to ("快速模式" to "5 组单词，认识的点一下 · 约 2 分钟"),
                    PlacementMode.FULL to ("完整模式" to "6 轮阅读题，测得更准 · 约 10 分钟"),
                ).forEach { (mode, text) ->
                    val (title, hint) = text
                    // remember, keyed on stringProvider and mode, keeps the same click lambda
                    // across recompositions and rebuilds it only when either key changes. The
                    // provider's return value is ignored here.
                    Card(
                        onClick = remember<() -> Unit>(stringProvider, mode) { { stringProvider(mode) } },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(16.dp),
                    ) {
                        Text(title)
                        Text(hint)
                    }
                }
                // This comes on top of the 16 dp column spacing, so the space below the last card
                // totals 28 dp.
                Spacer(Modifier.height(12.dp))
            }
        }
            1 -> {
            // The cast needs stringProvider to return a String for this key; any other result
            // throws ClassCastException.
            Text(
                stringProvider("恢复默认外观") as String,
                fontSize = 14.sp,
                textDecoration = TextDecoration.Underline,
            )
        }
            // The same String cast applies to both header titles, and every kind other than 0, 1
            // and 2 gets the second title.
            2 -> SectionHeader(stringProvider("四个级别") as String)
            else -> SectionHeader(stringProvider("最近点亮") as String)
        }
    }
}
