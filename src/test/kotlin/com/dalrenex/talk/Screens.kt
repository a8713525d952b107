@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.dalrenex.talk

import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import stubs.backend.Backend
import stubs.backend.Speech
import stubs.keystore.AndroidKeyStoreStandIn

/**
 * Starts the app as a person would: the key store stand-in, the settings that point at the backend
 * stand-in and its scoring socket, MainActivity.
 */
fun startApp(backend: Backend): MainActivity {
    AndroidKeyStoreStandIn.install()
    // Some controls animate without end (the claim buttons' shine): frames then come one per 16 ms
    // of the looper's clock rather than all at once, so that idling ends.
    ShadowChoreographer.setPaused(true)
    RuntimeEnvironment.getApplication().getSharedPreferences("baboon-talk", Context.MODE_PRIVATE)
        .edit().putString("apiBase", backend.baseUrl()).putString("soeBase", Speech.socketBase()).commit()
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    started += controller
    idle()
    return controller.get()
}

/** Ends the activities started so far (their view models' jobs with them), then starts the app again. */
fun restartApp(backend: Backend): MainActivity {
    started.forEach { it.pause().stop().destroy() }
    started.clear()
    idle()
    return startApp(backend)
}

/** The activities started by [startApp]; [withStartedApp] ends them. */
private val started = mutableListOf<ActivityController<MainActivity>>()

/** Runs the main looper, moving its clock on by a few frames so that pending recompositions run. */
fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

private fun View.findRoot(): RootForTest? = when {
    this is RootForTest -> this
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findRoot() }
    else -> null
}

/** The activity's window and the windows it opened above it (dialogs, sheets), bottom first. */
fun MainActivity.windowViews(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
    @Suppress("UNCHECKED_CAST")
    val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<View>
    fun Context.activity(): Context = if (this is ContextWrapper && this !is MainActivity) baseContext.activity() else this
    return listOf(window.decorView) + views.filter { it !== window.decorView && it.context.activity() === this }
}

/** The merged semantics nodes of the screen and the sheets and dialogs over it, depth first. */
fun MainActivity.nodes(): List<SemanticsNode> {
    val all = mutableListOf<SemanticsNode>()
    fun walk(node: SemanticsNode) {
        all += node
        node.children.forEach(::walk)
    }
    windowViews().mapNotNull { it.findRoot() }.forEach { walk(it.semanticsOwner.rootSemanticsNode) }
    return all
}

/** The texts that the screen shows, in order. */
fun MainActivity.texts(): List<String> =
    nodes().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** Clicks the control showing [text], once it shows (the screen may lag a state that a test waited for). */
fun MainActivity.click(text: String) {
    fun control() = nodes().firstOrNull { node ->
        SemanticsActions.OnClick in node.config && node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
    }
    runCatching { waitUntil { control() != null } }
    val node = control() ?: error("nothing to click named \"$text\" on a screen showing ${texts()}")
    node.config[SemanticsActions.OnClick].action!!.invoke()
    idle()
}

/** The state description of the node tagged [tag] (null: none, or no such node). */
fun MainActivity.tagState(tag: String): String? =
    nodes().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }?.config?.getOrNull(SemanticsProperties.StateDescription)

/** The test tags on the screen. */
fun MainActivity.tags(): List<String> = nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }

/** Runs [block] on the started app and stops the backend stand-in after it. */
fun <T> withStartedApp(block: (MainActivity, Backend) -> T): T {
    val backend = Backend.start(0)
    try {
        return block(startApp(backend), backend)
    } finally {
        // The activities end and the main looper runs dry, so that no queued frame or snapshot
        // dispatch is left behind for the next test.
        started.forEach { it.pause().stop().destroy() }
        started.clear()
        idle()
        backend.stop()
    }
}

private fun MainActivity.tagged(tag: String): SemanticsNode =
    nodes().first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

/** Types [text] into the field tagged [tag]. */
fun MainActivity.type(tag: String, text: String) {
    tagged(tag).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    idle()
}

/** Clicks the control tagged [tag], once it shows (frames come one per 16 ms of the looper's clock). */
fun MainActivity.clickTag(tag: String) {
    waitUntil { tag in tags() }
    tagged(tag).config[SemanticsActions.OnClick].action!!.invoke()
    idle()
}

/** Runs the main looper until [done] holds, while the backend answers on other threads. */
fun MainActivity.waitUntil(done: MainActivity.() -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    // Each pass lays the screen out first: Robolectric draws no frames, so a lazy list inside a
    // fixed-size parent is measured again only when asked.
    while (window.decorView.findRoot()!!.measureAndLayoutForTest().let { !done() }) {
        check(System.currentTimeMillis() < end) { "timed out on a screen showing ${texts()}" }
        Thread.sleep(20)
        idle()
    }
}

/** Logs [phone] in through the login form with the SMS code that the backend stand-in issues. */
fun MainActivity.logInWithCode(backend: Backend, phone: String) {
    click("用验证码登录")
    type("login-phone", phone)
    clickTag("login-agree")
    click("获取验证码")
    waitUntil { backend.lastCode(phone) != null }
    type("login-code", backend.lastCode(phone)!!)
    click("登录")
}

/**
 * Goes through the word session on the WORDS screen to its report, as a learner would: the learn
 * card's button, the right option, the spelling's tiles, 继续 after each answer. With [missOnce]
 * the first picture or meaning question is answered wrong. Returns the step kinds gone through.
 */
fun MainActivity.practiseWords(missOnce: Boolean = false): Set<com.dalrenex.talk.core.words.WordKind> {
    val words = viewModel.words
    val kinds = mutableSetOf<com.dalrenex.talk.core.words.WordKind>()
    var missed = !missOnce
    while (true) {
        waitUntil { words.state in setOf(app.words.LoadState.STEP, app.words.LoadState.FEEDBACK, app.words.LoadState.REPORT) }
        if (words.state == app.words.LoadState.REPORT) return kinds
        val step = Triple(words.currentItem(), words.currentItem()?.steps?.size, words.state)
        if (words.state == app.words.LoadState.FEEDBACK) {
            click("继续")
        } else {
            kinds += words.kind
            when (words.kind) {
                com.dalrenex.talk.core.words.WordKind.LEARN -> click("记住了，练一练")
                com.dalrenex.talk.core.words.WordKind.SPELL -> words.spelling!!.let { spelling ->
                    spelling.missing.forEach { hole ->
                        val tile = spelling.tiles.first { it.letter == spelling.chars[hole].lowercase() && !it.used }
                        clickTag("words-spell-tile-${tile.id}")
                    }
                }
                else -> {
                    val right = words.parts.indexOfFirst { it.key == words.currentWord()!!.key }
                    val miss = !missed && words.kind in setOf(com.dalrenex.talk.core.words.WordKind.WORD_PICTURE, com.dalrenex.talk.core.words.WordKind.WORD_MEANING)
                    if (miss) missed = true
                    clickTag("words-option-" + if (miss) (right + 1) % words.parts.size else right)
                }
            }
        }
        waitUntil { Triple(words.currentItem(), words.currentItem()?.steps?.size, words.state) != step }
    }
}

/**
 * Opens shelf book [lessonId]'s sheet from home and picks its [entry] (shelf-entry-study, -read,
 * -words); [group] is the book's tab when it is not the first.
 */
fun MainActivity.openShelfEntry(lessonId: Int, entry: String, group: String? = null) {
    click("我的书架")
    // Another group's tab is picked once the first group's books show.
    group?.let { waitUntil { "shelf-book-101" in tags() }; click(it) }
    clickTag("shelf-book-$lessonId")
    clickTag(entry)
}

/** Opens the map's stage review of books 101-103, ahead of the current book (it is studied ahead). */
fun MainActivity.openStageReview() {
    waitUntil { "学习地图" in texts() }
    click("学习地图")
    waitUntil { "map-node-review:101-102-103" in tags() && !viewModel.uiState.value.loading }
    clickTag("map-node-review:101-102-103")
    waitUntil { "确定先学这个" in texts() }
    click("确定先学这个")
}

/** Opens the words of shelf book [lessonId] (a book already read) from its sheet. */
fun MainActivity.openBookWords(lessonId: Int) {
    openShelfEntry(lessonId, "shelf-entry-words")
    waitUntil { viewModel.words.state == app.words.LoadState.STEP && "words-learn" in tags() }
}
