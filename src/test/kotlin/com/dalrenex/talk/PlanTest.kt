package com.dalrenex.talk

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The study plan set-up from home's 学习计划 entry, and the plan that home shows then. */
@RunWith(RobolectricTestRunner::class)
class PlanTest {
    @Test
    fun aPlanSetUpShowsOnHome() = withStartedApp { app, backend ->
        app.logInWithCode(backend, "13700137201")
        app.waitUntil { "接下来学" in texts() }
        app.click("学习计划")
        app.click("Level 2")
        app.click("下一步")
        // Nothing chosen holds the set-up at this step.
        listOf("绘本共读", "自然拼读", "单词扩展").forEach { app.click(it) }
        assertTrue("至少选一项" in app.texts())
        app.click("绘本共读")
        app.click("单词扩展")
        app.click("下一步")
        app.click("30 分钟")
        app.click("下一步")
        app.click("下一步")
        app.click("就按这个计划学")
        app.waitUntil { texts().any { it.contains("约") && it.contains("分钟") } }
        assertTrue(app.texts().any { "绘本共读" in it })
        assertTrue("接下来学" !in app.texts())
    }
}
