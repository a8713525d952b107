/*
 * Renders a report's title area in Compose. Kind 0 shows only the report expression. Any other
 * kind places that expression inside a ScreenHeader with a title, a subtitle and the star count.
 */
package app.review

import androidx.compose.runtime.Composable
import app.book.ui.ReportExpressionHost
import screens.ScreenHeader
import words.translate

internal class TaskTitleContent(
    private val kind: Int,
    private val item: ReviewReport,
) {
    @Composable
    fun Content() {
        when (kind) {
            0 -> ReportExpressionHost.ReportExpressionContent(item)
            else -> {
                // Tutor titles are shown as stored; every other title, and every subtitle, goes
                // through translate.
                val title = if (item.kind == "tutor") item.title else translate(item.title)
                ScreenHeader(
                    title = title,
                    subtitle = translate(item.subtitle),
                    stars = item.stars,
                ) {
                    ReportExpressionHost.ReportExpressionContent(item)
                }
            }
        }
    }
}
