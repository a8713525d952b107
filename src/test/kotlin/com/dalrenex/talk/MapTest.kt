package com.dalrenex.talk

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.lesson.HomeMode
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.obj
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.Backend

/** The learning map, opened after a login with a code, shows the stand-in's progress on its nodes. */
@RunWith(RobolectricTestRunner::class)
class MapTest {
    private val phone = "13800138001"

    private fun MainActivity.nodeStatus(key: String): String? =
        nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "map-node-$key" }
            ?.config?.getOrNull(SemanticsProperties.StateDescription)

    /** Logs in and opens the map from home's card, until its nodes have loaded. */
    private fun MainActivity.openMapAfterLogin(backend: Backend) {
        logInWithCode(backend, phone)
        waitUntil { "学习地图" in texts() }
        click("学习地图")
        waitUntil { nodeStatus("book:101") != null && !viewModel.uiState.value.loading }
    }

    /** Back home, then the map again from its card. */
    private fun MainActivity.reopenMap() {
        viewModel.goBack(viewModel.uiState.value)
        waitUntil { "screen-home" in tags() }
        click("学习地图")
    }

    @Test
    fun aSavedProgressRecordShowsItsNodeAsDone() = withStartedApp { app, backend ->
        app.openMapAfterLogin(backend)
        assertEquals("current", app.nodeStatus("book:101"))
        assertEquals("open", app.nodeStatus("book:102"))

        // The first book is read elsewhere: its record reaches the server, and the map opened again shows it.
        runBlocking {
            app.viewModel.apiClient.saveProgress(ProgressRecord("book:101", 101, true, 3, 1, JsonObject(), System.currentTimeMillis()))
        }
        app.reopenMap()
        app.waitUntil { nodeStatus("book:101") == "done" }
        // Its words come next, so the next book is still ahead.
        assertEquals("open", app.nodeStatus("book:102"))
    }

    /** A book node, started from its popup, opens its book's screen. */
    @Test
    fun startingABookNodeOpensItsBook() = withStartedApp { app, backend ->
        app.openMapAfterLogin(backend)
        app.clickTag("map-node-book:101")
        app.waitUntil { "map-pop-start" in tags() }
        app.clickTag("map-pop-start")
        app.waitUntil { "screen-learning" in tags() }
        assertEquals(HomeMode.LEARNING, app.viewModel.uiState.value.screen)
        assertEquals("book:101", app.viewModel.uiState.value.mapFocusKey)
    }

    /** A finished section's chest opens once and is then shown as opened. */
    @Test
    fun aFinishedSectionsChestOpensOnce() = withStartedApp { app, backend ->
        app.openMapAfterLogin(backend)
        app.waitUntil { "map-chest" in tags() }
        // Every node of the first section is finished elsewhere; the map opened again shows its chest ready.
        val nodes = app.viewModel.getMapNodes()
        val section = nodes.first().node.section
        val first = nodes.takeWhile { it.node.section == section }
        runBlocking {
            first.forEach { app.viewModel.apiClient.saveProgress(ProgressRecord(it.node.key, null, true, 3, 1, JsonObject(), System.currentTimeMillis())) }
        }
        app.reopenMap()
        app.waitUntil { texts().any { Regex("🎁 .* 宝箱 (\\d+)/\\1").matches(it) } }
        app.clickTag("map-chest")
        app.waitUntil { viewModel.uiState.value.message.orEmpty().contains("宝箱打开啦") }
        val key = app.viewModel.uiState.value.mapProgress.keySet().single { it.startsWith("chest:book-") }
        assertTrue(app.viewModel.uiState.value.mapProgress.obj(key)?.boolean("done") == true)
        app.waitUntil { "宝箱已打开" in texts() }
        // A second tap does not open it again.
        app.clickTag("map-chest")
        app.waitUntil { viewModel.uiState.value.message == "这个宝箱已经打开过啦" }
        assertEquals(1, app.viewModel.uiState.value.mapProgress.obj(key)?.get("attempts")?.asInt)
    }

    /** The board swiped far down: the button back to the current node brings its row into view. */
    @Test
    @Config(qualifiers = "w320dp-h300dp")
    fun theCurrentNodeButtonScrollsBackToTheCurrentNode() = withStartedApp { app, backend ->
        app.openMapAfterLogin(backend)
        if ("稍后" in app.texts()) app.click("稍后")
        val board = app.nodes().last { SemanticsActions.ScrollBy in it.config && SemanticsProperties.VerticalScrollAxisRange in it.config }
        // A swipe down the board, 40 px at a time.
        repeat(8) {
            board.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 40f)
            repeat(10) { idle() }
        }
        app.waitUntil { "map-current" in tags() }
        app.clickTag("map-current")
        app.waitUntil { "map-current" !in tags() }
    }
}
