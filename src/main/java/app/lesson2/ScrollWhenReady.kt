/*
 * Calls scrollState.h(0) only while viewModel.isShown() is true, and ignores its B_2 argument.
 */
package app.lesson2

import Z2.B_2
import u.A_2
import u.*

// 报告已显示时把列表滚回第一条。
class ScrollWhenReady(
    val viewModel: BookReportState,
    val scrollState: A_2,
) : suspend (B_2) -> Unit {
    override suspend fun invoke(p1: B_2) {
        if (viewModel.isShown()) {
            scrollState.h(0)
        }
    }
}
