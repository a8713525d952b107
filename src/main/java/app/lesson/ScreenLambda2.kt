/*
 * Holds one of several Compose UI bodies behind a single two-argument function object and picks
 * the body by an integer kind fixed at construction. Each call takes a Composer and a number of
 * change flags and may skip entirely. Otherwise it casts the five captured fields to the types
 * that kind expects. It then emits a login mode link, a quiz replay button, a membership button,
 * plan step content, a word top bar or a word session scaffold. Click callbacks are cached in the
 * composition and rebuilt only when their keyed inputs change.
 */
package app.lesson

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audio.AudioActionButton
import app.book.ui.BookEvent
import app.navigation.ScreenRoute
import app.plan.ui.PlanStep
import app.ui.PlanStepContent
import app.ui.PrimaryActionButton
import app.words.WordBackAction
import app.words.WordSessionModel
import app.words.WordSessionScaffold
import app.words.WordTopBar
import com.dalrenex.talk.core.BookWordQuiz
import com.dalrenex.talk.core.membership.MembershipUiState
import com.dalrenex.talk.core.membership.MembershipView
import com.dalrenex.talk.core.words.WordFamily

// One composable body per kind; the captured values are interpreted by the selected kind.
class ScreenLambda2 private constructor(
    val kind: Int,
    val stringFn: Any?,
    val state: Any?,
    val view: Any?,
    val extra: Any?,
    val action: Any?
) : (Any?, Any?) -> Any? {

    /**
     * Membership button body: fixes kind 2, so state, view, extra and action are read as
     * membership state, membership view, route and click callback.
     */
    constructor(
        stringFn: (Any?) -> Any?,
        state: MembershipUiState,
        view: MembershipView,
        extra: ScreenRoute,
        action: () -> Any?
    ) : this(2, stringFn, state, view, extra, action)

    /**
     * Quiz replay body: fixes kind 1. Here action carries the currently selected audio key and
     * view carries the selection callback, unlike their roles in other kinds.
     */
    constructor(
        state: BookWordQuiz?,
        extra: BookEvent,
        stringFn: (Any?) -> Any?,
        action: String?,
        view: (Any?) -> Any?
    ) : this(1, stringFn, state, view, extra, action)

    /**
     * Takes the kind explicitly with untyped captures. The caller must pass values that match the
     * casts in that kind's branch, or invoke throws ClassCastException. Any kind outside 0 to 4
     * runs the final branch.
     */
    constructor(
        state: Any?,
        stringFn: (Any?) -> Any?,
        extra: Any?,
        action: Any?,
        view: Any?,
        kind: Int
    ) : this(kind, stringFn, state, view, extra, action)

    /**
     * Same as the previous constructor, except that action must already be a no-argument function.
     */
    constructor(
        stringFn: Any?,
        state: Any?,
        extra: Any?,
        action: () -> Any?,
        view: Any?,
        kind: Int
    ) : this(kind, stringFn, state, view, extra, action)

    /**
     * p1 must be the Composer and p2 a Number holding change flags. Every branch returns Unit
     * after emitting its UI or skipping.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                // When the low two bits of the flags equal 2 and the composer is skipping, the
                // body is skipped. For example, flags 6 give 6 and 3 = 2, so the body skips, while
                // flags 7 give 3 and the body runs again.
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The label key flips with passwordMode, and the chosen key passes through
                    // stringFn before it is shown.
                    val label = if ((state as LoginFormState).passwordMode) "用验证码登录" else "用密码登录"
                    val text = (stringFn as (Any?) -> Any?).invoke(label) as String
                    val aligned = ColumnScopeInstance.align(Modifier, Alignment.CenterHorizontally)
                    composer.startReplaceGroup(-1073721390)
                    // Remembered with no keys: the slot reads Composer.Empty only on first
                    // composition, so one interaction source is created then and reused on every
                    // recomposition.
                    val cachedSource = composer.rememberedValue()
                    val interactionSource = (if (cachedSource === Composer.Empty) {
                        MutableInteractionSource().also { composer.updateRememberedValue(it) }
                    } else {
                        cachedSource
                    }) as MutableInteractionSource
                    composer.endReplaceGroup()
                    val role = Role.Button
                    composer.startReplaceGroup(-1073719241)
                    val route = extra as ScreenRoute
                    val onClick = action as () -> Any?
                    val invalid = composer.changedInstance(route) or composer.changed(onClick)
                    var clickAction = composer.rememberedValue()
                    if (invalid || clickAction === Composer.Empty) {
                        clickAction = ScreenAction(route, onClick, 7)
                        composer.updateRememberedValue(clickAction)
                    }
                    composer.endReplaceGroup()
                    // indication = null gives no visual press feedback. Because padding comes
                    // after clickable, the padded area still lies inside the click target.
                    val modifier = aligned
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            role = role,
                            onClick = clickAction as () -> Unit
                        )
                        .padding(horizontal = 10.dp, vertical = 6.dp)
                    // The link color is taken from the primary color of the ColorScheme passed in
                    // view.
                    Text(
                        text = text,
                        modifier = modifier,
                        color = (view as ColorScheme).primary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 24.sp
                    )
                }
                return Unit
            }
            1 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val quiz = state as BookWordQuiz?
                    if (quiz != null) {
                        val audio = quiz.question.audio
                        if (audio != null && !audio.isBlank()) {
                            // The key ties the replay selection to this event. For example, event
                            // id 42 gives "quiz:42", and the button shows as selected only when
                            // action equals exactly that string.
                            val key = "quiz:" + (extra as BookEvent).id
                            val text = (stringFn as (Any?) -> Any?).invoke("再听一遍") as String
                            val selected = (action as String?) == key
                            composer.startReplaceGroup(-731884475)
                            val onSelect = view as (Any?) -> Any?
                            val invalid = composer.changed(onSelect) or composer.changedInstance(quiz) or composer.changed(key)
                            var replay = composer.rememberedValue()
                            if (invalid || replay === Composer.Empty) {
                                replay = ScreenCallback(onSelect, quiz, key, 14)
                                composer.updateRememberedValue(replay)
                            }
                            composer.endReplaceGroup()
                            AudioActionButton(
                                text = text,
                                selected = selected,
                                onClick = replay as () -> Any?
                            )
                        }
                    }
                }
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The spacer is emitted above the button every time the body runs, whatever
                    // the busy state is.
                    Spacer(Modifier.height(16.dp))
                    val membership = state as MembershipUiState
                    // While busy, the label becomes a fixed loading key instead of the view's
                    // button text, and enabled is false.
                    val label = if (membership.busy) "正在查询…" else (view as MembershipView).button
                    val text = (stringFn as (Any?) -> Any?).invoke(label) as String
                    val enabled = !membership.busy
                    composer.startReplaceGroup(1316301666)
                    val route = extra as ScreenRoute
                    val onClick = action as () -> Any?
                    val invalid = composer.changedInstance(route) or composer.changed(onClick)
                    var clickAction = composer.rememberedValue()
                    if (invalid || clickAction === Composer.Empty) {
                        // Uses the same caching rule as the login link, but in its own replace
                        // group with its own slot.
                        clickAction = ScreenAction(route, onClick, 19)
                        composer.updateRememberedValue(clickAction)
                    }
                    composer.endReplaceGroup()
                    PrimaryActionButton(text, enabled, clickAction as () -> Any?)
                }
                return Unit
            }
            3 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Forwards all five captures unchanged to PlanStepContent, in the order step,
                    // stringFn, extra, action, view.
                    val onSecondary = view as () -> Any?
                    PlanStepContent(
                        state as PlanStep,
                        stringFn as (Any?) -> Any?,
                        extra as (Any?) -> Any?,
                        action as () -> Any?,
                        onSecondary
                    )
                }
                return Unit
            }
            4 -> {
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val route = extra as ScreenRoute?
                    val family = state as WordFamily?
                    var title: String? = family?.name
                    // The title falls back only when the family or its name is null. It uses the
                    // route title if a route exists, else a default label. Only fallback labels go
                    // through stringFn; a family name is shown as is.
                    if (title == null) {
                        val label = if (route != null) route.title else "词根词缀"
                        title = (stringFn as (Any?) -> Any?).invoke(label) as String
                    }
                    composer.startReplaceGroup(-881236761)
                    val session = action as WordSessionModel
                    // The back action is keyed on the route and session instances. The
                    // MutableState passed in view is captured when the action is built.
                    val invalid = composer.changedInstance(route) or composer.changedInstance(session)
                    var backAction = composer.rememberedValue()
                    if (invalid || backAction === Composer.Empty) {
                        backAction = WordBackAction(route, session, view as MutableState<*>)
                        composer.updateRememberedValue(backAction)
                    }
                    composer.endReplaceGroup()
                    WordTopBar(title, backAction as () -> Any?)
                }
                return Unit
            }
            else -> {
                // In this kind, stringFn holds the WordSessionModel, and state, extra and view
                // hold composable lambdas, so the field names do not describe their roles here.
                val composer = p1 as Composer
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val onBack = action as () -> Any?
                    val content = view as (Any?, Any?) -> Any?
                    WordSessionScaffold(
                        stringFn as WordSessionModel,
                        state as (Any?, Any?, Any?) -> Any?,
                        extra as (Any?, Any?) -> Any?,
                        onBack,
                        content
                    )
                }
                return Unit
            }
        }
    }
}
