/*
 * Renders the corrections of a finished report inside a column. When report.fixes is empty it
 * shows a translated placeholder; otherwise it shows one block per ReportFix with a tinted bar on
 * its left edge. Each block shows the original sentence struck through, the corrected sentence in
 * bold, and the tip only when it is non-empty. The caller supplies the translate function, the
 * color scheme and the accent tint.
 */
package app.lesson2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.TextStyles
import com.dalrenex.talk.core.bookreport.BookReportView

/** Content of the “老师帮你改的句子” report section. */
class FixListSection(
    private val report: BookReportView,
    private val translate: Function1<String, String>,
    private val style: ColorScheme,
    private val tint: Color,
) {

    @Composable
    fun invoke(scope: ColumnScope) {
        // Only this placeholder passes through translate; the fix texts are shown as stored.
        if (report.fixes.isEmpty()) {
            Text(
                text = translate("全部说对，没有需要修改的句子"),
                color = style.onSurfaceVariant,
                fontSize = 16.sp,
            )
        } else {
            for (f in report.fixes) {
                // Modifier order matters. The first padding leaves 10dp below each block, and
                // drawBehind then paints a 3dp-wide bar over the full height of the remaining
                // area. The second padding indents the content by 13dp, so the text starts 10dp to
                // the right of the bar.
                Column(
                    modifier = Modifier
                        .padding(bottom = 10.dp)
                        // accent bar along the left edge
                        .drawBehind { drawRect(color = tint, size = Size(3.dp.toPx(), size.height)) }
                        .padding(start = 13.dp, top = 2.dp, bottom = 2.dp),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    // A line height of 30.8sp is 1.4 times the 22sp font size; the tip below uses
                    // 27sp, which is 1.5 times its 18sp size.
                    Text(
                        text = f.from,
                        color = style.onSurfaceVariant,
                        fontSize = 22.sp,
                        fontFamily = TextStyles.fontWeights,
                        textDecoration = TextDecoration.LineThrough,
                        lineHeight = 30.8.sp,
                    )
                    Text(
                        text = f.to,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = TextStyles.fontWeights,
                        lineHeight = 30.8.sp,
                    )
                    // An empty tip is skipped rather than leaving a blank line in the column,
                    // whose children are spaced 2dp apart.
                    if (f.tip.isNotEmpty()) {
                        Text(
                            text = f.tip,
                            color = style.onSurfaceVariant,
                            fontSize = 18.sp,
                            lineHeight = 27.sp,
                        )
                    }
                }
            }
        }
    }
}
