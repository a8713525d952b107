@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.dalrenex.talk

import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Backend
import stubs.backend.WordPictures

/** The animated word pictures job: a word's picture, whose SVG carries keyframes, moves; with reduced motion it stands still; one without keyframes is drawn as it is. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h2600dp")
class WordPictureTest {
    /** The word picture's node (its tag stands merged into the card's, so it is looked up unmerged). */
    private fun picture(view: View): SemanticsNode? = when (view) {
        is RootForTest -> generateSequence(listOf(view.semanticsOwner.unmergedRootSemanticsNode)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }
            .flatten().firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == "words-picture" }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { picture(view.getChildAt(it)) }
        else -> null
    }

    /** Logs in as [phone], opens cat in the word book and gives the pixels of its picture as the window draws them then. */
    private fun MainActivity.openCatsPicture(backend: Backend, phone: String): () -> List<Int> {
        logInWithCode(backend, phone)
        waitUntil { "screen-home" in tags() }
        click("我的单词本")
        waitUntil { "words-book-word:cat" in tags() }
        click("cat")
        waitUntil { "words-detail" in tags() }
        val box = picture(window.decorView)!!.boundsInWindow
        return {
            val view = window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val width = box.width.toInt()
            val height = box.height.toInt()
            IntArray(width * height).also { bitmap.getPixels(it, 0, width, box.left.toInt(), box.top.toInt(), width, height) }.toList()
        }
    }

    @Test
    fun aWordPictureMovesAndStandsStillWithReducedMotion() = withStartedApp { app, backend ->
        val frame = app.openCatsPicture(backend, "13800138031")
        fun later(millis: Long): List<Int> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
            return frame()
        }
        // The picture has loaded once its shape shows; it then shows other frames 100 ms apart.
        app.waitUntil { frame().toSet().size > 1 }
        assertTrue(setOf(frame(), later(100), later(100)).size > 1)

        // Reduced motion (the system's animator duration scale at 0): one resting frame.
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.java).invoke(null, 0f)
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        val still = later(100)
        assertEquals(setOf(still), setOf(still, later(100), later(100)))
    }

    /** A picture whose SVG has no keyframes is drawn, by the plain SVG decoder: its shape shows. */
    @Test
    fun aPictureWithoutKeyframesIsDrawn() = withStartedApp { app, backend ->
        WordPictures.still(backend, "cat.svg")
        val frame = app.openCatsPicture(backend, "13800138032")
        app.waitUntil { frame().toSet().size > 1 }
    }
}
