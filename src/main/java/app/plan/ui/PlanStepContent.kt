/*
 * Holds three kinds of sheet content in one function class. Each constructor sets kind and stores
 * its arguments in shared untyped fields, and invoke casts them back by kind. Kind 0 draws two
 * SheetButtons, kind 1 draws a column with an optional warning and one button, and kind 2 hands
 * everything to activityMotion with a weight modifier. Each button action comes from K() and is
 * rebuilt only when a check on its inputs returns true or K() returns N.l_2.a.
 */
package app.plan.ui

import androidx.compose.foundation.layout.LayoutWeightElement
import app.composables.LearningSurface
import app.grammar.GrammarTaskController
import app.grammar.GrammarTaskListener
import app.lesson.AppUi
import app.lesson.PlanSkipAction
import app.lesson.SurfaceAction
import app.lesson.activityMotion
import app.ui.SheetButton
import app.words.ui.translate
import com.dalrenex.talk.core.PlanConfig
import com.dalrenex.talk.core.grammar.GrammarTaskState

class PlanStepContent : (N.p_2, Int) -> Unit {
    /**
     * Set only by the constructors: 0 for the test buttons, 1 for the step footer and 2 for the
     * grammar task. invoke treats any value other than 0 and 1 as kind 2.
     */
    val kind: Int

    val isRetake: Boolean
    val sheetState: LearningSurface
    /**
     * These fields must hold the types invoke casts to for the kind. Kind 0 stores onTest,
     * onLater, onSkip and an AppUi; kind 1 stores a PlanStepState, onNext, onFinish and a
     * PlanConfig; kind 2 stores a GrammarTaskState, controller, listener and onEvent.
     */
    val model: Any?
    val primary: Any?
    val secondary: Any?
    val context: Any?

    /** Grammar task body. */
    constructor(
        state: GrammarTaskState,
        controller: GrammarTaskController,
        listener: GrammarTaskListener,
        sheetState: LearningSurface,
        isRetake: Boolean,
        onEvent: Function2<*, *, *>,
    ) {
        this.kind = 2
        this.model = state
        this.primary = controller
        this.secondary = listener
        this.sheetState = sheetState
        this.isRetake = isRetake
        this.context = onEvent
    }

    /** Buttons under the placement test prompt. */
    constructor(
        isRetake: Boolean,
        sheetState: LearningSurface,
        onTest: () -> Unit,
        appUi: AppUi,
        onLater: () -> Unit,
        onSkip: () -> Unit,
    ) {
        // GrammarSheetContent builds this kind with its hasErrors flag as isRetake.
        this.kind = 0
        this.isRetake = isRetake
        this.sheetState = sheetState
        this.model = onTest
        this.context = appUi
        this.primary = onLater
        this.secondary = onSkip
    }

    /** Footer of a plan setup step. */
    constructor(
        isRetake: Boolean,
        stepState: PlanStepState,
        sheetState: LearningSurface,
        onNext: Function1<*, *>,
        onFinish: Function1<*, *>,
        config: PlanConfig,
    ) {
        this.kind = 1
        this.isRetake = isRetake
        this.model = stepState
        this.sheetState = sheetState
        this.primary = onNext
        this.secondary = onFinish
        this.context = config
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: N.p_2, changed: Int) {
        when (kind) {
            0 -> {
                // changed = 0x2 passes the mask check, so with B() true only P() runs. changed =
                // 0x3 or 0 always draws the buttons.
                if ((changed and 0x3) == 0x2 && composer.B()) {
                    composer.P()
                } else {
                    val isRetake = this.isRetake
                    // isRetake picks one of two fixed labels here, and further down it picks the
                    // second button's label too.
                    val label = if (isRetake) "\u53bb\u6d4b\u8bc4" else "\u518d\u6d4b\u4e00\u6b21"
                    composer.V(235032022)
                    val sheetState = this.sheetState
                    val sheetChanged = composer.h(sheetState)
                    val onTest = model as () -> Unit
                    val testChanged = sheetChanged or composer.f(onTest)
                    var testAction = composer.K()
                    val empty = N.l_2.a
                    // testAction is rebuilt and passed to f0 only when sheetState or onTest is
                    // reported changed, or K() returned N.l_2.a. Otherwise the object K() returned
                    // is reused.
                    if (testChanged || testAction === empty) {
                        testAction = SurfaceAction(sheetState, onTest, 24)
                        composer.f0(testAction)
                    }
                    composer.p(false)
                    val modifierBase = Z.n_2.a
                    SheetButton(label, testAction as () -> Unit, androidx.compose.foundation.layout.c_2.f(modifierBase, 1.0f), true, true, false, composer, 28032, 32)
                    // When not retaking, the second label embeds the AppUi level, so level 3 gives
                    // text containing "Level 3". A retake uses a fixed label and never reads
                    // context.
                    val laterLabel = if (isRetake) {
                        "\u4ee5\u540e\u518d\u8bf4"
                    } else {
                        "\u8df3\u8fc7\uff0c\u6309 Level ${(context as AppUi).level} \u5236\u5b9a"
                    }
                    composer.V(235037698)
                    // isRetake is checked here but not for testAction because PlanSkipAction
                    // captures it and SurfaceAction does not.
                    val laterFlags = composer.h(sheetState) or composer.g(isRetake)
                    val onLater = primary as () -> Unit
                    val laterWithAction = laterFlags or composer.f(onLater)
                    val onSkip = secondary as () -> Unit
                    val laterChanged = laterWithAction or composer.f(onSkip)
                    var laterAction = composer.K()
                    if (laterChanged || laterAction === empty) {
                        laterAction = PlanSkipAction(sheetState, isRetake, onLater, onSkip)
                        composer.f0(laterAction)
                    }
                    composer.p(false)
                    SheetButton(laterLabel, laterAction as () -> Unit, androidx.compose.foundation.layout.c_2.f(modifierBase, 1.0f), false, true, false, composer, 28032, 32)
                }
            }
            1 -> {
                if ((changed and 0x3) == 0x2 && composer.B()) {
                    composer.P()
                } else {
                    // The column comes after K.t0_2.c. Its modifier is full width with 16 as the
                    // first and third padding values and 10 and 14 as the second and fourth, and
                    // its children are spaced by t.m_2.g(8f).
                    K.t0_2.c(2, 48, 5, 0L, composer, null)
                    val modifierBase = Z.n_2.a
                    val fullWidth = androidx.compose.foundation.layout.c_2.f(modifierBase, 1.0f)
                    val horizontalPadding = 16f
                    val paddedModifier = androidx.compose.foundation.layout.a_2.o(fullWidth, horizontalPadding, 10f, horizontalPadding, 14f)
                    val columnPolicy = t.w_2.a(t.m_2.g(8f), Z.b_2.p, composer, 6)
                    val compositeKeyHash = composer.P
                    val localMap = composer.m()
                    val columnModifier = Z.a_2.d(composer, paddedModifier)
                    val nodeFactory = y0.j_2.b
                    // The node steps run in a fixed order: Z(), then l(nodeFactory) on the O_3
                    // path or i0() otherwise, then the W setters. The closing p(true) comes only
                    // after the children.
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(nodeFactory)
                    } else {
                        composer.i0()
                    }
                    N.d_2.W(composer, y0.j_2.f, columnPolicy)
                    N.d_2.W(composer, y0.j_2.e, localMap)
                    val hashSetter = y0.j_2.g
                    if (composer.O_3 || composer.K() != compositeKeyHash) {
                        b.b_2.r(compositeKeyHash, composer, compositeKeyHash, hashSetter)
                    }
                    N.d_2.W(composer, y0.j_2.d, columnModifier)
                    composer.V(-1805701644)
                    val isRetake = this.isRetake
                    val stepState = model as PlanStepState
                    // The warning appears only on a first run at step 2 or 4, and each of those
                    // steps gets its own text. Step 3 gets none, and a retake gets none even at
                    // step 2.
                    if (!isRetake && listOf(2, 4).contains(stepState.step)) {
                        val warning = if (stepState.step == 2) {
                            "\u81f3\u5c11\u9009\u4e00\u9879"
                        } else {
                            "\u6bcf\u5468\u81f3\u5c11\u5b66 2 \u5929"
                        }
                        val fontSize = a.a_2.e0(14)
                        Y2.k_2.t(warning, androidx.compose.foundation.layout.c_2.f(modifierBase, 1.0f), 0L, fontSize, null, null, 0L, S0.g_2(3), composer, 3120, 116)
                    }
                    composer.p(false)
                    // Steps below 5 get one label; from step 5 on, isEditing picks between the
                    // other two, so step 5 with isEditing true shows the middle text. The chosen
                    // text then goes through translate.
                    val buttonLabel = translate(
                        if (stepState.step < 5) {
                            "\u4e0b\u4e00\u6b65"
                        } else if (stepState.isEditing) {
                            "\u4fdd\u5b58\u4fee\u6539"
                        } else {
                            "\u5c31\u6309\u8fd9\u4e2a\u8ba1\u5212\u5b66"
                        },
                        composer,
                    )
                    composer.V(-1805692983)
                    val stateChanged = composer.h(stepState)
                    val sheetState = this.sheetState
                    val sheetChanged = stateChanged or composer.h(sheetState)
                    val onNext = primary as Function1<*, *>
                    val nextChanged = sheetChanged or composer.f(onNext)
                    val onFinish = secondary as Function1<*, *>
                    val finishChanged = nextChanged or composer.f(onFinish)
                    val config = context as PlanConfig
                    val anyChanged = finishChanged or composer.h(config)
                    // nextAction is rebuilt when any of stepState, sheetState, onNext, onFinish or
                    // config is reported changed, because PlanStepAction captures all five.
                    var nextAction = composer.K()
                    if (anyChanged || nextAction === N.l_2.a) {
                        nextAction = PlanStepAction(stepState, sheetState, onNext, onFinish, config, 0)
                        composer.f0(nextAction)
                    }
                    composer.p(false)
                    Y2.o_2.l(buttonLabel, nextAction as () -> Unit, androidx.compose.foundation.layout.c_2.f(modifierBase, 1.0f), isRetake, true, null, null, 0.0f, composer, 24960, 224)
                    composer.p(true)
                }
            }
            else -> {
                if ((changed and 0x3) == 0x2 && composer.B()) {
                    composer.P()
                } else {
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }
                    // The weight is 1.0 with Float.MAX_VALUE as the bound given to a_2.J and fill
                    // set to false. The result also passes through c_2.f with 1.0f.
                    val weightModifier = androidx.compose.foundation.layout.c_2.f(
                        LayoutWeightElement(a.a_2.J(1.0f, Float.MAX_VALUE), false),
                        1.0f,
                    )
                    val sheetState = this.sheetState
                    val isRetake = this.isRetake
                    // activityMotion receives the stored values cast back to the kind-2
                    // constructor's types, in that constructor's parameter order, followed by the
                    // weight modifier.
                    activityMotion(
                        model as GrammarTaskState,
                        primary as GrammarTaskController,
                        secondary as GrammarTaskListener,
                        sheetState,
                        isRetake,
                        context as Function2<*, *, *>,
                        weightModifier,
                        composer,
                        0,
                    )
                }
            }
        }
    }
}
