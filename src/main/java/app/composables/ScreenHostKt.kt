/*
 * Maps the current UI mode to a named LearningSurface from a LearningConfig and provides both as
 * composition locals. The other helpers read these locals, or take a surface, and render their
 * slots in the order that surface lists. With no surface, each helper renders every slot in
 * argument order.
 */
@file:JvmName("ScreenHostKt")

package app.composables

import app.lesson.HomeMode
import app.lesson.AppUi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import com.dalrenex.talk.core.ReaderPhase
import com.dalrenex.talk.core.Stage

val LocalScreenState = staticCompositionLocalOf<LearningConfig?> { null }

val LocalLearningSurface = staticCompositionLocalOf<LearningSurface?> { null }

@Composable
fun renderScreenForUi(
    ui: AppUi,
    content: @Composable (LearningSurface?) -> Unit,
) {
    // Keyed on the application context, so recomposition reuses one LearningConfig instead of
    // rebuilding it.
    val context = LocalContext.current.applicationContext
    val screenState = remember(context) { LearningConfig(context) }
    // Several modes share one surface name. LEARNING and READER switch to "report" once their
    // session or reader is complete, and a null session or reader gives "book" or "reader".
    val screenName =
        when (ui.screen) {
            HomeMode.LOGIN -> "login"
            HomeMode.BOOT -> "boot"
            HomeMode.HOME -> "home"
            HomeMode.BOOKS -> "shelf"
            HomeMode.MAP, HomeMode.OBTENO_MAP, HomeMode.GRAMMAR_MAP -> "map"
            HomeMode.REVIEW, HomeMode.DAILY_REVIEW -> "review"
            HomeMode.LEARNING ->
                if (ui.session?.stage == Stage.COMPLETE) "report" else "book"
            HomeMode.READER ->
                if (ui.reader?.phase == ReaderPhase.COMPLETE) "report" else "reader"
            HomeMode.PLACEMENT -> "placement"
            HomeMode.WORDS -> "words"
            HomeMode.WORD_BOOK -> "wordbook"
            HomeMode.WORD_PARTS -> "parts"
            HomeMode.OBTENO -> "obteno"
            HomeMode.PLAN -> "plan"
            HomeMode.TUTOR_REVIEW -> "tutor"
            HomeMode.GRAMMAR -> "grammar"
        }
    // Unlike get, getValue gives no null for a name the config lacks, so each name above must
    // exist in surfaces.
    val screen = screenState.surfaces.getValue(screenName)

    CompositionLocalProvider(
        LocalScreenState provides screenState,
        LocalLearningSurface provides screen,
    ) {
        content(screen)
    }
}

@Composable
fun renderSlots(vararg slots: Pair<String, @Composable () -> Unit>) {
    val dynamicScreen = LocalLearningSurface.current
    // Without a surface, each slot renders once in argument order. With one, only slots named by a
    // root child's component render, in the surface's order, once per matching child.
    if (dynamicScreen == null) {
        slots.forEach { (_, block) -> block() }
        return
    }

    // With duplicate slot names, toMap keeps the last block.
    val render = slots.toMap()
    dynamicScreen.rootChildren.forEach { component ->
        render[component.component]?.invoke()
    }
}

@Composable
fun renderScreenWithState(
    header: @Composable () -> Unit,
    body: @Composable () -> Unit,
    footer: @Composable () -> Unit,
) {
    val screenState = LocalScreenState.current
    // Always takes the "report" surface, whatever screen is active, and overrides
    // LocalLearningSurface only for the header, body and footer.
    val screen = screenState?.surfaces?.getValue("report")
    CompositionLocalProvider(
        LocalLearningSurface provides screen,
    ) {
        renderScreenLayout(screen, header, body, footer)
    }
}

@Composable
fun renderApplicationRegions(
    screen: LearningSurface?,
    regions: Map<String, @Composable () -> Unit>,
) {
    if (screen == null) {
        regions.values.forEach { it() }
        return
    }
    // A key such as "body" becomes "/screen/bodyItems", matching the items binding of an
    // ApplicationRegion child; other children match the raw key by id.
    val namedRegions =
        regions.mapKeys { (key, _) ->
            "/screen/${key}Items"
        }
    screen.rootChildren.forEach { component ->
        when (component.component) {
            "ApplicationRegion" -> namedRegions[component.bindings["items"]]?.invoke()
            else -> regions[component.id]?.invoke()
        }
    }
}

@Composable
fun renderOrderedSlots(
    screen: LearningSurface?,
    slotOrderPath: String,
    slots: LinkedHashMap<String, @Composable () -> Unit>,
) {
    // Example: slots a, b, c with saved order [c, x, c, a] give c, a, b; x is dropped as unknown
    // and the second c as a repeat. An empty or missing saved order keeps insertion order.
    val orderedIds =
        screen?.let { currentScreen ->
            val available = slots.keys
            val savedOrder = currentScreen.itemOrder[slotOrderPath] ?: emptyList()
            if (savedOrder.isEmpty()) {
                available.toList()
            } else {
                // Saved order first (only existing slots, no repeats), then the remaining slots.
                val availableSet = available.toSet()
                buildList {
                    savedOrder.forEach { id -> if (id in availableSet && id !in this) add(id) }
                    available.forEach { id -> if (id !in this) add(id) }
                }
            }
        } ?: slots.keys.toList()
    orderedIds.forEach { id -> slots[id]?.invoke() }
}

@Composable
fun renderScreenLayout(
    screen: LearningSurface?,
    header: @Composable () -> Unit = {},
    home: @Composable () -> Unit = {},
    botom: @Composable () -> Unit = {},
) {
    if (screen == null) {
        header()
        home()
        botom()
        return
    }
    // Only LearningHeader and ApplicationRegion children render; the header runs once per
    // LearningHeader child, and botom is bound to the footer region.
    val regions =
        mapOf(
            "/screen/bodyItems" to home,
            "/screen/footerItems" to botom,
        )
    screen.rootChildren.forEach { component ->
        when (component.component) {
            "LearningHeader" -> header()
            "ApplicationRegion" -> regions[component.bindings["items"]]?.invoke()
            else -> Unit
        }
    }
}

// Without a surface every action runs; otherwise only when the component maps the action to itself.
fun runIfActionEnabled(
    screen: LearningSurface?,
    id: String,
    action: String,
    run: () -> Unit,
) {
    // Example: an actions map sending "play" to "play" runs it; a missing component, no entry or
    // any other value skips it.
    if (screen == null || screen.getComponent(id)?.actions?.get(action) == action) {
        run()
    }
}

@Composable
fun findScreenState(id: String): LearningSurface? {
    val screenState = LocalScreenState.current
    // As in renderScreenForUi, only a missing config yields null here, not an unknown id.
    return screenState?.surfaces?.getValue(id)
}

@Composable
fun getLoadingMotionMs(): Int {
    // Falls back to 1350 when no config is provided or it has no loading spec.
    return LocalScreenState.current?.loading?.let { it.motionMs } ?: 1350
}
