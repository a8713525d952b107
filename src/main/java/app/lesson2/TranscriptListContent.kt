/*
 * Builds the key function from UiActionFunction(19), wraps an item renderer in b_2 and hands the
 * count, key and renderer to lazyColumn.m0. The second argument of m0 is always null.
 */
package app.lesson2

import K.M_2
import app.lesson.UiActionFunction
import X.u_2
import V.b_2
import A.n_2
import u.A_2
import u.j_2

// LazyColumn 内容：按 turns 条数铺条目，每条交给 TranscriptItemContent 渲染。
class TranscriptListContent(
    val viewModel: BookReportState,
    val textSelector: Function1<Any?, Any?>,
    val palette: M_2,
    val rowRenderer: Function3<Any?, Any?, Any?, Any?>,
    val englishSelector: Function1<Any?, Any?>,
    val itemSelector: Function1<Any?, Any?>,
    val subtitleSelector: Function1<Any?, Any?>,
    val onPlay: Function2<Any?, Any?, Any?>,
    val hasScore: Boolean,
    val lineSpacing: Long,
    val scrollState: A_2,
    val textColor: Long,
    val highlightColor: Long,
) : Function1<j_2, Unit> {

    override fun invoke(p1: j_2) {
        val lazyColumn: j_2 = p1
        // turns is read once, so the count, the key builder and the item renderer all work on the
        // same list in a pass.
        val turns: u_2 = viewModel.turns
        val key = n_2(UiActionFunction(19), 22, turns)
        val itemCount = turns.size
        // All thirteen constructor values, plus turns, go unchanged to TranscriptItemContent. b_2
        // also gets true and a fixed integer.
        val composableLambda = b_2(
            TranscriptItemContent(
                turns,
                textSelector,
                palette,
                viewModel,
                rowRenderer,
                englishSelector,
                itemSelector,
                subtitleSelector,
                onPlay,
                hasScore,
                lineSpacing,
                scrollState,
                textColor,
                highlightColor,
            ),
            true,
            -632812321,
        )
        lazyColumn.m0(
            itemCount,
            null,
            key,
            composableLambda,
        )
    }
}
