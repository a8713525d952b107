package com.dalrenex.talk

import android.speech.tts.TextToSpeech
import com.dalrenex.talk.core.grammar.GrammarTaskState
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowTextToSpeech
import java.time.LocalDate

/**
 * The grammar map from home's 说对句子: the stand-in's nodes by band, a lesson's seven steps with a
 * wrong pick and its read-alouds scored, its stars, the stage quiz after the round, and the nodes
 * done on the map after.
 */
@RunWith(RobolectricTestRunner::class)
class GrammarTest {
    @Before
    fun microphoneAndSpeakers() = useMicrophoneAndSpeakers(Microphone)

    @After
    fun quietMicrophone() = ShadowAudioRecord.clearSource()

    private val MainActivity.grammar get() = viewModel.grammarController

    /**
     * Goes through the open grammar node to its report as a learner would: the right option of each
     * question (one wrong one first on [missStep]), the tiles in the answer's order, each sentence
     * read aloud. Returns the kinds of the tasks gone through ("read" for a read-aloud), in order.
     */
    private fun MainActivity.learnNode(missStep: String?): List<String> {
        val steps = mutableListOf<String>()
        var missed = missStep == null
        while (true) {
            waitUntil { grammar.mode == "report" || grammar.grammarState?.enabled == false && grammar.grammarState?.solved == false || grammar.currentTask != null && grammar.mode == "ready" }
            if (grammar.mode == "report") return steps
            val task: GrammarTaskState? = grammar.grammarState
            steps += task?.let { it.kind + ":" + it.spec.string("badge") } ?: "read"
            val before = Triple(grammar.messages.size, task, grammar.currentTask)
            if (task == null) {
                Microphone.take()
                clickTag("grammar-record")
                waitUntil { grammar.mode == "recording" }
                Thread.sleep(1_200)
                clickTag("grammar-record")
            } else if (task.kind == "order") {
                task.spec.string("answer").trim().split(Regex("\\s+")).forEachIndexed { index, _ ->
                    val next = grammar.grammarState!!
                    val word = com.dalrenex.talk.core.grammar.GrammarRules.orderTile(task.spec.string("answer").split(" ")[index], index == 0)
                    clickTag("grammar-tile-" + next.tiles.first { it.text == word && it.id !in next.placed }.id)
                }
                clickTag("grammar-primary")
            } else {
                val options = task.spec.getAsJsonArray("options").map { it.asString }
                val right = options.indexOf(task.spec.string("answer")).takeIf { it >= 0 } ?: 0
                if (!missed && task.spec.string("badge") == missStep) {
                    missed = true
                    clickTag("grammar-option-" + (right + 1) % options.size)
                    waitUntil { grammar.grammarState?.wrong?.isNotEmpty() == true }
                    assertTrue(grammar.grammarState!!.coach in texts())
                }
                clickTag("grammar-option-$right")
            }
            waitUntil { Triple(grammar.messages.size, grammar.grammarState, grammar.currentTask) != before }
        }
    }

    /** Opens the map node [key]'s sheet and starts its lesson or quiz. */
    private fun MainActivity.startNode(key: String) {
        clickTag("grammar-node-$key")
        waitUntil { "grammar-sheet" in tags() }
        clickTag("grammar-start")
    }

    @Test
    fun aGrammarLessonAndTheStageQuizRunFromTheMapAndShowDoneOnIt() = withStartedApp { app, backend ->
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        app.logInWithCode(backend, "13800138014")
        app.waitUntil { "screen-home" in tags() }
        app.click("说对句子")

        // The map shows the stand-in's bands (keyed by name) with their nodes and the round's quiz.
        app.waitUntil { "grammar-node-gram:G101" in tags() }
        assertTrue(app.texts().containsAll(listOf("第一级 · 句型", "第二级 · 句型", "This is ...", "I like ...", "a / an", "阶段小测", "I can ...")))
        // A lesson left at its first task counts a try, but not a study day of the weekly goal.
        app.startNode("gram:G101")
        app.waitUntil { grammar.grammarState != null }
        app.onBackPressedDispatcher.onBackPressed()
        app.waitUntil { viewModel.uiState.value.mapProgress.getAsJsonObject("gram:G101") != null }
        assertTrue(LocalDate.now().toString() !in app.viewModel.getStudyDays())
        app.startNode("gram:G101")

        // Seven steps, one wrong pick in 选一选 (3 of 4 right at once: two stars), two read-alouds.
        app.waitUntil { "screen-grammar" in tags() }
        assertEquals(listOf("quiz:找一找", "quiz:选一选", "order:", "quiz:挑一挑", "read", "quiz:说一说", "read"), app.learnNode("选一选"))
        app.waitUntil { "grammar-report" in tags() }
        assertTrue("说一说 · 7 / 7" in app.texts())
        assertTrue("学会啦！" in app.texts() && "★★☆" in app.texts())
        // The finished lesson checks today in: home's weekly goal has its first study day.
        app.waitUntil { viewModel.rewards.state.week?.studiedDays == 1 }
        app.click("回到地图")
        app.waitUntil { "grammar-node-gram:G101" in tags() && "已学完 ✓" in texts() }

        // The stage quiz of the round: its four questions all right at once give three stars.
        app.startNode("gramrev:G101")
        app.learnNode(null)
        assertTrue("阶段小测完成！" in app.texts() && "★★★" in app.texts())
        app.click("回到地图")
        app.waitUntil { "grammar-node-gramrev:G101" in tags() }
        val status = app.viewModel.buildLearningMap().associate { it.node.key to it.status }
        // The map goes on after the furthest node done: the next band's lesson.
        assertEquals(mapOf("gram:G101" to "done", "gram:G102" to "open", "gram:G103" to "open", "gramrev:G101" to "done", "gram:G201" to "current"), status)
        assertEquals(2, "已学完 ✓".let { done -> app.texts().count { it == done } })

        // Both records reached the server with their stars and scores.
        app.waitUntil { viewModel.uiState.value.pendingSync == 0 }
        val saved = runBlocking { app.viewModel.apiClient.mapProgress() }
        assertEquals(listOf(2, 3), listOf("gram:G101", "gramrev:G101").map { saved.obj(it)!!["stars"].asInt })
        assertEquals(listOf(3, 4), listOf("right", "of").map { saved.obj("gram:G101")!!.obj("data")!![it].asInt })
    }

    /** The grammar content that cannot be had leaves the map on its error, whose retry loads it once the server answers. */
    @Test
    fun aMapThatFailsToLoadIsLoadedAgainByItsRetry() = withStartedApp { app, backend ->
        app.logInWithCode(backend, "13800138015")
        app.waitUntil { "screen-home" in tags() }
        backend.down()
        app.click("说对句子")
        app.waitUntil { grammar.mode == "error" && "再试一次" in texts() }
        assertTrue(app.grammar.nodes.isEmpty())
        backend.up()
        app.click("再试一次")
        app.waitUntil { "grammar-node-gram:G201" in tags() }
    }

    /** In demo mode, with no backend, the map is the bundled one (its bands by number). */
    @Test
    fun demoModeShowsTheBundledMap() {
        stubs.keystore.AndroidKeyStoreStandIn.install()
        RuntimeEnvironment.getApplication().getSharedPreferences("baboon-talk", android.content.Context.MODE_PRIVATE)
            .edit().putBoolean("demo", true).commit()
        val controller = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            val app = controller.get()
            idle()
            app.waitUntil { "screen-home" in tags() }
            app.click("说对句子")
            app.waitUntil { "grammar-node-gram:G101" in tags() }
            assertTrue(app.texts().containsAll(listOf("入门", "进阶", "阶段小测")))
        } finally {
            controller.pause().stop().destroy()
            idle()
        }
    }
}
