/*
 * Draws a character either through a live rig or as pre-rendered art. The art path is used only
 * when wardrobeArt is true and the character is one of the two names checked below. The rig path
 * loads the rig, tracks whether the lifecycle is resumed and passes everything to BaboonRigView.
 * The art path measures its box, looks up or renders a bitmap keyed by character, state, outfit
 * and size, and draws it at the bottom centre. Until that bitmap exists, content is shown.
 */
package app.wardrobe

import android.animation.ValueAnimator
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.dalrenex.talk.BaboonApplication
import com.dalrenex.talk.core.wardrobe.Outfit

/**
 * The default is false, so pre-rendered art is used only under a provider that sets it to true.
 */
val wardrobeArt: ProvidableCompositionLocal<Boolean> =
    staticCompositionLocalOf { false }

@Composable
fun BaboonFrame(
    character: String,
    state: String = "idle",
    outfit: Outfit = Outfit(),
    modifier: Modifier,
    trigger: Any = Unit,
    contentDescription: String? = null,
    animated: Boolean = true,
    content: @Composable () -> Unit = {}
) {
    val context = LocalContext.current.applicationContext as BaboonApplication
    val loader = context.artLoader.value
    val useArtLoader = wardrobeArt.current
    if (!useArtLoader || (character != "tina" && character != "michael")) {
        // Starts from any rig that is already loaded and loads it once per loader. Until a rig
        // exists, only content is shown.
        val rigFrame = produceState(loader.loadedRig, loader) { value = loader.loadRig() }.value
        if (rigFrame == null) {
            Box(modifier = modifier) { content() }
            return
        }
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Seeded from the current lifecycle state, so the first composition is correct before any
        // event arrives.
        var resumed by remember(lifecycle) {
            mutableStateOf(lifecycle.currentState >= Lifecycle.State.RESUMED)
        }
        // Keep the resumed flag in sync with the lifecycle while this frame is shown.
        DisposableEffect(lifecycle) {
            val observer = LifecycleEventObserver { _, _ ->
                resumed = lifecycle.currentState >= Lifecycle.State.RESUMED
            }
            lifecycle.addObserver(observer)
            onDispose { lifecycle.removeObserver(observer) }
        }
        BaboonRigView(
            rig = rigFrame.rig,
            rigPose = rigFrame.pose,
            character = character,
            state = state,
            outfit = outfit,
            modifier = modifier,
            trigger = trigger,
            animated = resumed && animated,
            reducedMotion = !ValueAnimator.areAnimatorsEnabled(),
            contentDescription = contentDescription
        )
        return
    }

    var containerSize by remember { mutableStateOf(IntSize.Zero) }
    Box(
        modifier = modifier.onSizeChanged { containerSize = it }
    ) {
        // Pre-rendered art is only requested once the box has a real size.
        if (containerSize.width > 0 && containerSize.height > 0) {
            // Size is part of the key, so each resize looks up or renders a new bitmap.
            val frameKey = FrameKey(character, state, outfit, containerSize)
            // Keying this block means its produceState and painter are dropped when any part of
            // the key changes, so an earlier render is not carried over.
            key(frameKey) {
                // A cache hit is used directly. On a miss the frame is rendered asynchronously,
                // and content stays visible until the bitmap arrives.
                val bitmap = loader.frameCache[frameKey]
                    ?: produceState<ImageBitmap?>(null, loader) { value = loader.renderFrame(frameKey) }.value
                if (bitmap == null) {
                    content()
                } else {
                    // Remembered per bitmap, so the painter is rebuilt only when the bitmap
                    // changes.
                    val painter = remember(bitmap) { BitmapPainter(bitmap) }
                    Image(
                        painter = painter,
                        contentDescription = contentDescription,
                        modifier = Modifier.matchParentSize(),
                        alignment = Alignment.BottomCenter,
                        contentScale = ContentScale.Fit,
                        alpha = 1.0f,
                        colorFilter = null
                    )
                }
            }
        }
    }
}
