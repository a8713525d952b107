package app.wardrobe

import android.os.SystemClock
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.dalrenex.talk.core.wardrobe.Outfit
import com.dalrenex.talk.core.wardrobe.RigPose

/**
 * Draws [character] from the loaded art [rig] in [state] and [outfit], starting in [rigPose]. While
 * [animated] (and motion is not reduced) it moves on each frame and its eyes follow the pointer;
 * a change of [trigger] plays the state again from its start.
 */
@Composable
internal fun BaboonRigView(
    rig: Art,
    rigPose: RigPose,
    character: String,
    state: String,
    outfit: Outfit,
    modifier: Modifier,
    trigger: Any,
    animated: Boolean,
    reducedMotion: Boolean,
    contentDescription: String?,
) {
    // The time of the latest frame, in seconds; before the first frame the uptime clock's, which
    // frame times count on.
    val nowSeconds = remember { mutableStateOf<Double?>(null) }
    val now = { nowSeconds.value ?: (SystemClock.uptimeMillis() / 1e3) }
    val motion = remember(character) { MotionState(character, now(), rigPose) }
    val frame = remember(motion) { mutableStateOf<NativeWardrobeFrame?>(null) }
    SideEffect { MotionStateUpdate(motion, state, now, animated, reducedMotion, outfit, frame).run() }
    LaunchedEffect(motion, trigger) { motion.stateSeconds = now() }
    LaunchedEffect(motion, animated, reducedMotion) { motionLoop(animated, reducedMotion, motion, frame, nowSeconds) }
    val renderer = remember(rig) { SvgRenderer(rig.scenes, rig.rig) }
    Canvas(
        modifier.pointerInput(motion) { launchPointCollector(motion, now) }
            .semantics { if (contentDescription != null) this.contentDescription = contentDescription },
    ) {
        frame.value?.let { renderer.draw(drawContext.canvas.nativeCanvas, size.width, size.height, it) }
    }
}
