/*
 * Builds shared Compose pieces for the grammar screens: a pressable sheet button, node icons, a
 * bottom-sheet dialog, note and label boxes, and a report navigation sheet. Sheet adds its own
 * close button made with SheetButton, and ReportNavigation puts three SheetButtons inside a Sheet.
 * One remembered flag, passed through runOnce, lets only the first navigation tap run and disables
 * the buttons after it. Dark or light choices come from isDarkTheme, which reads the current
 * surface colour.
 */
@file:JvmName("GrammarComponents")

package app.grammar

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dalrenex.talk.core.grammar.GrammarNode
import com.dalrenex.talk.core.grammar.GrammarReport
import com.dalrenex.talk.core.string

val DefaultSheetStyle = 0
private val SheetAccentColor = Color(0xFFE8588D)

/**
 * Draws a fixed shadow slab with a clickable face on top, and pressing slides the face down onto
 * the shadow. The indication is null, so the slide is the only press feedback.
 */
@Composable
internal fun SheetButton(text: String, action: () -> Unit, modifier: Modifier, filled: Boolean, enabled: Boolean, accent: Boolean = false) {
	val colors = MaterialTheme.colorScheme
	val dark = isDarkTheme(); val source = remember { MutableInteractionSource() }
	val pressed by source.collectIsPressedAsState()
	// The face moves 4.dp while pressed and enabled. This matches the shadow's 4.dp offset, so a
	// press closes the gap fully. It returns over 80 ms.
	val lift by animateDpAsState(if (pressed && enabled) 4.dp else 0.dp, tween(80, easing = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1.0f)), label = "original-sheet-button")
	val shape = RoundedCornerShape(16.dp)
	// Disabled is checked first, so a disabled filled button still gets the outline-variant
	// colour.
	val base = when { !enabled -> colors.outlineVariant; filled -> if (accent) colors.onPrimaryContainer else colors.primary; else -> colors.surface }
	// For accent buttons the shadow is the face colour with each RGB channel scaled by 0.8, so a
	// channel of 0.5 becomes 0.4. Other filled buttons use one fixed colour per theme.
	val shadow = if (!filled) colors.outlineVariant else if (accent) Color(base.red * 0.8f, base.green * 0.8f, base.blue * 0.8f) else Color(if (dark) 0xFF3A8A00 else 0xFF2C7300)
	Box(modifier.height(50.dp)) {
		// Shadow layer under the button face, hidden while disabled
		if (enabled) Box(Modifier.fillMaxWidth().height(50.dp).offset(y = 4.dp).background(shadow, shape))
		Box(
			Modifier.fillMaxWidth().height(50.dp).offset(y = lift).background(base, shape)
				.then(if (!filled) Modifier.border(2.dp, colors.outlineVariant, shape) else Modifier)
				.clickable(interactionSource = source, indication = null, enabled = enabled, role = Role.Button, onClick = action),
			contentAlignment = Alignment.Center,
		) {
			// The label colour uses the same order as the face: disabled first, then filled
			// (surface on accent, white otherwise), then secondary for outlined buttons.
			Text(annotatedLabel(text, FontWeight.Black, FontFamily.SansSerif), color = if (!enabled) Color(if (dark) 0xFF52656D else 0xFF9A9A9A) else if (filled) { if (accent) colors.surface else Color.White } else colors.secondary, fontSize = 18.sp, fontWeight = FontWeight.Black, letterSpacing = 0.4.sp, textAlign = TextAlign.Center, lineHeight = 27.sp)
		}
	}
}

/**
 * Review nodes take priority over the lesson kind. A node whose lesson is null, or whose kind is
 * anything but "phrase", gets the lesson icon. No content description is given.
 */
@Composable
internal fun NodeIcon(node: GrammarNode, tint: Color, modifier: Modifier = Modifier.size(30.dp)) { Icon(painterResource(if (node.review) R.drawable.ic_node_review else if (node.lesson?.string("kind") == "phrase") R.drawable.ic_node_phrase else R.drawable.ic_node_lesson), null, modifier, tint) }

@Composable
internal fun ReportNavigation(
	report: GrammarReport,
	onLookBack: () -> Unit,
	onMap: () -> Unit,
	onNext: () -> Unit,
	backLabel: String,
	uiText: (String) -> String,
) {
	// Keyed on report, so a new report starts with the flag cleared and the buttons enabled again.
	val navigating = remember(report) { mutableStateOf(false) }
	// Closing the sheet goes through the same guard as the Map button, so a dismiss after another
	// button has fired does nothing.
	val close = remember(onMap, navigating) { { runOnce(navigating, onMap) } }
	Sheet(close, null, uiText) {
		Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
			SheetButton(backLabel, { runOnce(navigating, onLookBack) }, Modifier.weight(1f), filled = false, enabled = !navigating.value)
			SheetButton(uiText("map"), { runOnce(navigating, onMap) }, Modifier.weight(1f), filled = false, enabled = !navigating.value)
			SheetButton(uiText("next"), { runOnce(navigating, onNext) }, Modifier.weight(1f), filled = true, enabled = !navigating.value, accent = true)
		}
	}
}

/**
 * The flag is set before action runs, so a second call is ignored, even one made from inside
 * action. Nothing here clears the flag again.
 */
internal fun runOnce(running: MutableState<Boolean>, action: () -> Unit) { if (!running.value) { running.value = true; action() } }

@Composable
internal fun NoteBox(text: String) {
	val background = MaterialTheme.colorScheme.surfaceContainerHigh
	Text(text, Modifier.fillMaxWidth().background(background, RoundedCornerShape(14.dp)).padding(horizontal = 14.dp, vertical = 12.dp), fontSize = 18.sp, fontWeight = FontWeight.Bold, lineHeight = 26.1.sp)
}

@Composable internal fun FeatureScreen(feature: FeatureState, onKeyToggle: (String, Boolean) -> Unit, onKeyConfirm: () -> Unit, onPhoneToggle: (String, Boolean) -> Unit, enabled: Boolean, onBack: () -> Unit) {
	// prepare runs on every composition, before title is read or the layout is built.
	feature.prepare()
	val title = { feature.title }
	// Remembered without keys, so the same uppercasing lambda instance is kept across
	// recompositions.
	val keyLabel = remember { { key: String -> key.uppercase() } }
	FeatureLayout(feature, onKeyToggle, onKeyConfirm, onPhoneToggle, enabled, onBack, title, keyLabel, { FeatureHeader(feature) })
}

@Composable
internal fun Sheet(
	onClose: () -> Unit,
	title: String?,
	uiText: (String) -> String,
	expanded: Boolean = false,
	padding: Dp = 16.dp,
	controller: SheetController? = null,
	actions: @Composable RowScope.() -> Unit = {},
	content: @Composable () -> Unit,
) {
	val colors = MaterialTheme.colorScheme
	val dark = isDarkTheme()
	// Used by both the dialog's dismiss request and the close button. It stops the controller when
	// one is given, then calls onClose.
	val dismiss = remember(onClose, controller) { { controller?.stop(); onClose() } }
	Dialog(dismiss, DialogProperties(usePlatformDefaultWidth = false)) {
		// A full-screen scrim, 60% black in dark theme and 40% in light, with the sheet pinned to
		// the bottom.
		Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = if (dark) 0.6f else 0.4f)), contentAlignment = Alignment.BottomCenter) {
			Column(
				Modifier.fillMaxWidth().then(if (expanded) Modifier.fillMaxHeight() else Modifier)
					.background(colors.surface, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
					.padding(padding),
				verticalArrangement = Arrangement.spacedBy(padding),
			) {
				Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
					// Without a title, a weighted spacer fills the slot and keeps the actions and
					// close button on the right.
					if (title != null) Text(title, Modifier.weight(1f), fontSize = 20.sp, fontWeight = FontWeight.Black, fontFamily = RoundedFont) else Spacer(Modifier.weight(1f))
					actions()
					SheetButton(uiText("close"), dismiss, Modifier.width(96.dp), filled = false, enabled = true)
				}
				content()
			}
		}
	}
}

@Composable
internal fun LabelChip(text: String) {
	val colors = MaterialTheme.colorScheme
	Text(text, Modifier.background(colors.secondaryContainer, RoundedCornerShape(10.dp)).padding(horizontal = 10.dp, vertical = 5.dp), color = colors.onSecondaryContainer, fontSize = 17.sp, fontWeight = FontWeight.Black, fontFamily = RoundedFont, lineHeight = 25.5.sp)
}

/**
 * A surface luminance under 0.4 counts as dark, so white (1.0) gives false and near-black (about
 * 0.0) gives true.
 */
@Composable internal fun isDarkTheme(): Boolean = MaterialTheme.colorScheme.surface.luminance() < 0.4f
