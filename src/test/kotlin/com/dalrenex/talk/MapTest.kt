package com.dalrenex.talk

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.lesson.HomeMode
import com.dalrenex.talk.core.ProgressRecord
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The learning map, opened after a login with a code, shows the stand-in's progress on its nodes. */
@RunWith(RobolectricTestRunner::class)
class MapTest {
    private val phone = "13800138001"

    private fun MainActivity.nodeStatus(key: String): String? =
        nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "map-node-$key" }
            ?.config?.getOrNull(SemanticsProperties.StateDescription)

    @Test
    fun aSavedProgressRecordShowsItsNodeAsDone() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { "学习地图" in texts() }
        app.click("学习地图")
        app.waitUntil { nodeStatus("book:101") != null && !viewModel.uiState.value.loading }
        assertEquals("current", app.nodeStatus("book:101"))
        assertEquals("open", app.nodeStatus("book:102"))

        // The first book is read elsewhere: its record reaches the server, and the map opened again shows it.
        runBlocking {
            app.viewModel.apiClient.saveProgress(ProgressRecord("book:101", 101, true, 3, 1, JsonObject(), System.currentTimeMillis()))
        }
        app.viewModel.goBack(app.viewModel.uiState.value)
        app.waitUntil { "screen-home" in tags() }
        app.click("学习地图")
        app.waitUntil { nodeStatus("book:101") == "done" }
        // Its words come next, so the next book is still ahead.
        assertEquals("open", app.nodeStatus("book:102"))
    }

    /** A book node, started from its popup, opens its book's screen. */
    @Test
    fun startingABookNodeOpensItsBook() = withStartedApp { app, backend ->
        app.logInWithCode(backend, "13800138002")
        app.waitUntil { "学习地图" in texts() }
        app.click("学习地图")
        app.waitUntil { "map-node-book:101" in tags() && !viewModel.uiState.value.loading }
        app.clickTag("map-node-book:101")
        app.waitUntil { "map-pop-start" in tags() }
        app.clickTag("map-pop-start")
        app.waitUntil { "screen-learning" in tags() }
        assertEquals(HomeMode.LEARNING, app.viewModel.uiState.value.screen)
        assertEquals("book:101", app.viewModel.uiState.value.mapFocusKey)
    }
}
