/*
 * Builds the lazy list for a lesson screen: an error card when the state is ERROR, one row per
 * group when IDLE, then one row per progress entry, and last a group intro item when the current
 * task is a GroupIntro. Items are appended in that order, so the intro always follows the progress
 * rows.
 */
package app.obteno.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.functions.QuadFunction
import app.lesson.ContentRenderer
import app.lesson.ScreenRenderer
import com.dalrenex.talk.core.obteno.PhonGroup
import com.dalrenex.talk.core.obteno.PhonTask
import coroutine.EmptyCallback
import kotlinx.collections.immutable.PersistentList

class LearningHistoryBuilder(private val state: SessionState, private val groups: List<PhonGroup>, private val progress: PersistentList<Any?>, private val owner: LessonSession, private val onGroupClick: QuadFunction<Any?, Any?, Any?, Any?, Unit>) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) {
        // ERROR and IDLE are distinct states, so at most one of the first two sections appears.
        if (state == SessionState.ERROR) {
            p1.item {
                ContentRenderer(owner).ChatCard()
            }
        }
        if (state == SessionState.IDLE) {
            p1.items(
                count = groups.size,
                key = null,
                contentType = EmptyCallback(6),
                itemContent = ComposableLambda(true, 101351017) { index, itemContent ->
                    WeightedColumnScope(groups, owner).invoke(index, itemContent)
                }
            )
        }
        // Progress rows are emitted in every state, including after the error card.
        p1.items(
            count = progress.size,
            key = null,
            contentType = IndexedItemMapper(progress, 0),
            itemContent = ComposableLambda(true, -1091073711) { model, generatedStaticModels ->
                ItemContentRenderer(progress, owner, onGroupClick).EventFlow3(model, generatedStaticModels)
            }
        )
        (owner.currentTask as? PhonTask.GroupIntro)?.group?.let { group ->
            p1.item(
                contentType = "group",
                content = ComposableLambda(true, 688274577) { intro ->
                    ScreenRenderer(owner, group, onGroupClick).ColorAdjuster(intro)
                }
            )
        }
    }
}
