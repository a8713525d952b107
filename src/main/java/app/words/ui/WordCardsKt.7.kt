package app.words.ui

import androidx.activity.compose.ActivityResultLauncherHolder
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrenex.talk.core.grammar.GrammarTaskState
import com.dalrenex.talk.core.placement.PlacementPhase
import com.dalrenex.talk.core.placement.PlacementState
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID
import kotlin.jvm.internal.Ref

/**
 * Renders only the WORDS and QUESTION/EXPERIENCE phases; any other phase draws nothing. The
 * caller's modifier is not applied to either layout.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PlacementContent(
    state: PlacementState,
    toggle: (String) -> Unit,
    submit: (Boolean) -> Unit,
    pick: (String) -> Unit,
    modifier: Modifier = Modifier,
    busy: Boolean = false,
) {
    val scheme = MaterialTheme.colorScheme
    val edge = scheme.outlineVariant
    val surface = scheme.surface
    val warm = Color(0xFFA560D6)
    // Treats the surface as dark when its luminance is below half, so the tick and its ring keep
    // contrast on either theme.
    val dark = surface.luminance() < 0.5f
    val paper = if (dark) Color(0xFF2E2240) else Color(0xFFF3E8FC)
    val line = if (dark) Color(0xFFD7A8FF) else Color(0xFF7A3FAE)
    when (state.phase) {
        PlacementPhase.WORDS -> {
            Column(
                Modifier
                    .fillMaxWidth()
                    .alpha(if (busy) 0.75f else 1f)
                    .background(edge, RoundedCornerShape(18.dp))
                    .padding(bottom = 2.dp)
                    .background(surface, RoundedCornerShape(18.dp))
                    .border(2.dp, edge, RoundedCornerShape(18.dp))
                    .padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Baseline alignment keeps the 16sp round counter level with the 18sp title and
                // 14sp hint.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        translate("第 ${state.roundNo} / ${state.rounds} 组"),
                        Modifier.alignByBaseline(),
                        color = warm,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 24.sp,
                    )
                    val title = translate("认识的词")
                    val hint = translate("点一下，可以多选")
                    // Untranslated titles keep the system font
                    val label = buildAnnotatedString {
                        withStyle(
                            SpanStyle(
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = if (title == "认识的词") FontFamily.Default else AppFontFamily,
                            )
                        ) {
                            append(title)
                        }
                        append(hint)
                    }
                    Text(
                        label,
                        Modifier.weight(1f).alignByBaseline(),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.End,
                        lineHeight = 24.sp,
                    )
                }
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    state.words.forEach { word ->
                        val on = word.id in state.known
                        Box(
                            Modifier
                                .height(122.dp)
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(13.dp))
                                .background(if (on) warm.copy(alpha = 0.14f) else Color.Transparent, RoundedCornerShape(13.dp))
                                .border(if (on) 4.dp else 3.dp, if (on) warm else edge, RoundedCornerShape(13.dp))
                                .clickable(enabled = !busy) { toggle(word.id) },
                            contentAlignment = Alignment.Center,
                        ) {
                            if (on) Box(Modifier.align(Alignment.TopEnd).padding(7.dp).size(24.dp).clip(CircleShape).background(warm).border(2.dp, line, CircleShape)) {
                                Text("✓", Modifier.align(Alignment.Center), color = paper, fontWeight = FontWeight.Bold)
                            }
                            Text(word.emoji, fontSize = 46.sp)
                            Text(word.text, Modifier.align(Alignment.BottomCenter).padding(bottom = 9.dp), fontSize = 19.sp, fontWeight = FontWeight.Black, maxLines = 2, overflow = TextOverflow.Ellipsis)
                        }
                    }
                }
                // Intrinsic min height plus fillMaxHeight gives both buttons the height of the
                // taller one when a label wraps.
                Row(
                    Modifier.fillMaxWidth().height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // submit(true) reports that no word was known; submit(false) confirms the
                    // current selection.
                    renderPlacementButton(
                        translate("都不认识"),
                        { submit(true) },
                        Modifier.weight(1f).fillMaxHeight(),
                        enabled = !state.busy && !busy,
                        height = 44f,
                    )
                    renderPlacementButton(
                        translate("已选好认识的"),
                        { submit(false) },
                        Modifier.weight(1f).fillMaxHeight(),
                        enabled = !state.busy && !busy,
                        primary = true,
                        height = 44f,
                    )
                }
            }
        }
        PlacementPhase.QUESTION, PlacementPhase.EXPERIENCE -> {
            val gs = GrammarTaskState(
                kind = "quiz",
                data = remember(state.prompt, state.question, state.spelling, state.questionNo, state.questions, state.badge, state.options) {
                    JsonObject().apply {
                        addProperty("test", true)
                        addProperty("badge", "综合测评")
                        addProperty("prompt", state.prompt)
                        addProperty("q", state.question)
                        addProperty("spell", state.spelling)
                        // The step line is omitted when questionNo is 0 or less; for questionNo 3
                        // of 10 it reads "3 / 10 · " followed by the badge.
                        if (state.questionNo > 0) addProperty("step", "${state.questionNo} / ${state.questions} · ${state.badge}")
                        // options and optionLabels are parallel arrays. Index i of each must
                        // describe the same option, so both iterate state.options in the same
                        // order.
                        add("options", JsonArray().apply { state.options.forEach { add(it.id) } })
                        add("optionLabels", JsonArray().apply { state.options.forEach { add(it.text) } })
                    }
                },
                locked = busy || state.busy || state.selected != null,
                revealed = state.selected,
            )
            // Only pick is live here; the other two callbacks do nothing.
            renderTask(gs, pick, {}, {}, Modifier.fillMaxWidth())
        }
        else -> {}
    }
}

/**
 * Returns a launcher whose identity stays stable across recompositions while the registration
 * behind it may be replaced.
 */
@Composable
fun <I, O> rememberResultLauncher(contract: ActivityResultContract<I, O>, onResult: (O) -> Unit): ManagedActivityResultLauncher<I, O> {
    rememberUpdatedState(contract)
    // The registered callback reads this holder, so a new onResult takes effect without
    // re-registering.
    val currentOnResult = rememberUpdatedState(onResult)
    // The key survives recreation, so the registry can deliver a result that arrives after the
    // activity was rebuilt.
    val key = rememberSaveable { UUID.randomUUID().toString() }
    val owner =
        LocalActivityResultRegistryOwner.current
            ?: error("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner")
    val launcherHolder = remember { ActivityResultLauncherHolder<I>() }
    val activityResultLauncher =
        remember {
            ManagedActivityResultLauncher<I, O>(
                launcherHolder,
            )
        }
    val registry = owner.activityResultRegistry
    // Re-registers when the registry, key or contract changes. The previous registration is
    // unregistered on dispose first.
    DisposableEffect(registry, key, contract) {
        val liveLauncher =
            registry.register(key, contract) { result ->
                currentOnResult.value(result)
            }
        launcherHolder.launcher = liveLauncher

        onDispose {
            liveLauncher.unregister()
        }
    }

    return activityResultLauncher
}

@Composable
fun PlacementText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
) {
    val translated = translate(text)
    Text(
        text = translated,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontStyle = null,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        textAlign = textAlign,
        lineHeight = lineHeight,
    )
}

suspend fun ScrollableState.animateScrollBy(value: Float): Float {
    val consumed = Ref.FloatRef()
    // Runs under the scroll mutex at Default priority, so a higher-priority scroll such as a user
    // drag cancels it.
    scroll(MutatePriority.Default) {
        var lastValue = 0f
        animate(
            initialValue = 0f,
            targetValue = value,
            animationSpec = spring<Float>(),
        ) { currentValue, _ ->
            // The delta of the previous iteration
            val delta = currentValue - lastValue
            // Frames at 0, 30 and 70 give deltas of 30 and 40. The value kept is what scrollBy
            // consumed on the last frame only.
            consumed.element = scrollBy(delta)
            lastValue = currentValue
        }
    }
    return consumed.element
}
