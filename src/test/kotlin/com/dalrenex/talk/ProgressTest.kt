package com.dalrenex.talk

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import app.lesson.StudyHostAdapter
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.data.json
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My progress from home's study record, after a book was finished. */
@RunWith(RobolectricTestRunner::class)
class ProgressTest {
    @Test
    fun aFinishedBookShowsInMyProgress() = withStartedApp { app, backend ->
        app.logInWithCode(backend, "13700137301")
        app.waitUntil { "本周周报" in texts() }
        // A finished book is saved as the book session saves it: logged as today's study and its
        // record saved as progress, which the outbox sends to the stand-in.
        val viewModel = app.viewModel
        val now = System.currentTimeMillis()
        val record = ProgressRecord("book:101", 101, true, 3, 1, json("title" to "The Little Cat", "doneAt" to now), now)
        viewModel.recordDoneNode(record, null, "The Little Cat")
        StudyHostAdapter(viewModel, 0).saveProgress(record)
        app.waitUntil { viewModel.uiState.value.pendingSync == 0 }
        // Home read the progress before the book and keeps it for a minute: the app starts again.
        val again = startApp(backend)
        again.waitUntil { "本周周报" in texts() }

        // The last 7 days: one day studied, the book among the lessons.
        again.click("近7天小结")
        again.waitUntil { "1/7" in texts() && "The Little Cat" in texts() }
        again.click("关闭")

        // This week's report lists the book with its stars; the week before has nothing.
        again.click("本周周报")
        again.waitUntil { "★★★" in texts() }
        again.click("‹")
        again.waitUntil { "这周还没有完成的节点" in texts() }
        again.click("关闭")

        // My progress: the week's days, then the history chart of the whole range.
        again.click("我的进步")
        again.waitUntil { "学了 1 天" in texts() && "The Little Cat" in texts() }
        val ranges = again.nodes().filter { SemanticsProperties.Selected in it.config && SemanticsActions.OnClick in it.config }
        ranges.last().config[SemanticsActions.OnClick].action!!.invoke()
        again.waitUntil { texts().any { it.startsWith("从 ") && it.endsWith("开始") } }
        assertTrue("学了 1 天" in again.texts())
    }
}
