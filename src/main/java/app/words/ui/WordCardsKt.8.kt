package app.words.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.book.ui.rememberKaraoke
import app.composables.LearningScaffold
import app.composables.ScreenHost
import app.h5ui.themeColor
import app.image.AssetImage
import app.json.JsonObject
import app.lesson.AppUi
import app.lesson.DisplayFont
import app.lesson.PlanHeaderContent
import app.lesson.RecordingPhase
import app.outfit.rememberOutfitState
import app.plan.ui.PlanNavigation
import app.plan.ui.PlanStep
import app.plan.ui.PlanStepContent
import app.reader.audio.SentencePlayer
import app.reader.sentences.ReaderPageContent
import app.screen.LocalScreenState
import com.dalrenex.talk.core.StudyPlan
import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.reader.ReaderCue
import com.dalrenex.talk.core.string

/** A rounded chip showing the item's glyph image, or its text when it has no glyph, on the item's colour. */
@Composable
fun ItemChip(item: JsonObject, compact: Boolean = false) {
    // parseColor throws on a string it cannot parse, so "c" must hold a valid colour such as
    // "#RRGGBB".
    val colour = Color(android.graphics.Color.parseColor(item.string("c")))
    Box(Modifier.size(if (compact) 22.dp else 36.dp)
            .background(colour, RoundedCornerShape(if (compact) 7.dp else 11.dp)),
        contentAlignment = Alignment.Center) {
        val glyph = item.nullableString("glyph")
        // Glyph names are paths relative to the h5/ui asset folder.
        if (glyph != null) AssetImage("file:///android_asset/h5/ui/$glyph", contentDescription = null,
            modifier = Modifier.size(if (compact) 14.dp else 22.dp))
        else Text(item.string("text"), color = Color.White, fontSize = if (compact) 11.sp else 14.sp,
            fontWeight = FontWeight.W700, fontFamily = DisplayFont)
    }
}

/** Theme colour looked up by its H5 palette name "bad". */
@Composable
fun BadColor(): Color = themeColor("bad")

/** Theme colour looked up by its H5 palette name "bad-dark". */
@Composable
fun BadDarkColor(): Color = themeColor("bad-dark")

/** Theme colour looked up by its H5 palette name "gold-dark". */
@Composable
fun GoldDarkColor(): Color = themeColor("gold-dark")

/** Theme colour looked up by its H5 palette name "blue-dark". */
@Composable
fun BlueDarkColor(): Color = themeColor("blue-dark")

/** The study-plan screen: a header, navigation and step content over the bundled plan item catalogue. */
@Composable
private fun StudyPlanScreen(state: PlanStep, onChange: (PlanStep.() -> PlanStep) -> Unit,
        onSave: (PlanStep) -> Unit, onRetest: () -> Unit, onExit: () -> Unit) {
    val config = state.config
    // Load the bundled plan item catalogue once, keyed by item id.
    val context = LocalContext.current
    // Unkeyed, so the asset is read and parsed once per composition; a missing file throws, and
    // duplicate ids keep the last entry.
    val catalogue = remember {
        val text = context.assets.open("h5/ui/plan-items.json").bufferedReader().use { it.readText() }
        parseJson(text).asObject().arrayObjects("entries").associateBy { it.string("id") }
    }
    // Rebuilt only when config changes by equality, not on every step change.
    val build = remember(config) { StudyPlan.build(config) }
    val surface = LocalScreenState.current
    // Fixed mode counts the chosen days, so three days give three slots; any other mode uses
    // config.n as given.
    val totalSlots = if (config.mode == "fixed") config.days.size else config.n
    // Continue is gated per step kind: kind 2 needs at least one content, kind 4 needs at least
    // two slots, kind 5 needs a built slot holding an item, and every other kind is always
    // enabled.
    val continueEnabled = when (state.kind) {
        2 -> config.contents.isNotEmpty()
        4 -> totalSlots >= 2
        5 -> build.slots.any { it.items.isNotEmpty() }
        else -> true
    }
    val holder = rememberOutfitState()
    // Reset the holder whenever the step changes.
    LaunchedEffect(state.kind) { holder.reset() }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        LearningScaffold(
            { PlanHeaderContent(surface, state, onChange, onExit, false) },
            { PlanNavigation(continueEnabled, state, surface, onChange, onSave, config) },
            { PlanStepContent(holder, state, config, totalSlots, build, catalogue, surface, onRetest, onChange) },
        )
    }
}

/** Entry point for the study-plan screen, shown inside the screen host. */
@Composable
fun StudyPlanRoute(state: PlanStep, onChange: (PlanStep.() -> PlanStep) -> Unit,
        onSave: (PlanStep) -> Unit, onRetest: () -> Unit, onExit: () -> Unit,
        onNavigate: ((String) -> Unit)?) {
    ScreenHost(onNavigate) { StudyPlanScreen(state, onChange, onSave, onRetest, onExit) }
}

/** One reader page: the current page's sentences over a themed background. */
@Composable
private fun ReaderPage(ui: AppUi, cue: ReaderCue, onWordTap: (Int, Int, String) -> Unit, onPageEnd: () -> Unit,
        onSentenceTap: (Int, Int) -> Unit, modifier: Modifier, onSpeak: (String) -> Unit, highlight: String,
        player: SentencePlayer) {
    // Throws if readerState is null, so this page requires reader state to be set.
    val reader = ui.readerState!!
    val karaoke = rememberKaraoke(player, reader.currentPage.sentences)
    val colors = MaterialTheme.colorScheme
    val dark = isDarkTheme()
    val recording = ui.recordingPhase == RecordingPhase.RECORDING
    // Dark theme uses the container colour; light theme blends a pale cream toward the background.
    Box(modifier.background(if (dark) colors.surfaceContainerHigh
            else lerp(Color(0xFFFFF4CC), colors.background, 0.62f))) {
        ReaderPageContent(reader, ui, highlight, recording, colors, onWordTap, karaoke, onSpeak, cue,
            onPageEnd, onSentenceTap)
    }
}
