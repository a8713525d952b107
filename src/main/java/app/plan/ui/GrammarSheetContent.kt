/*
 * Draws a screen body as one layout node and fills renderScreenLayout with three slot contents
 * built from the constructor values. The node gets a full-width modifier with extra padding and a
 * measure policy from t.w_2.a. Its children are a header, an attempt outcome and the plan-step
 * buttons. hasErrors reaches all three slots, and PlanStepContent receives it as isRetake, so it
 * also picks that block's button labels.
 */
package app.plan.ui

import app.composables.LearningSurface
import app.composables.renderScreenLayout
import app.lesson.AppUi
import app.lesson.SheetSlotContent
import java.time.ZonedDateTime

class GrammarSheetContent(
    val state: LearningSurface,
    val hasErrors: Boolean,
    val dueDate: ZonedDateTime,
    val lambdas: AppUi,
    val progress: Long,
    val onFirst: () -> Unit,
    val onSecond: () -> Unit,
    val onThird: () -> Unit,
) : (t.y_2, N.p_2, Int) -> Unit {
    override
    fun invoke(bottomSheetScaffold: t.y_2, sheetContent: N.p_2, changed: Int) {
        // With changed = 0x10 the mask gives 0x10, so if B() is true only P() runs. changed = 0x11
        // or 0x01 always takes the full branch.
        if ((changed and 0x11) == 0x10 && sheetContent.B()) {
            sheetContent.P()
        } else {
            val bodyModifier = androidx.compose.foundation.layout.a_2.p(
                androidx.compose.foundation.layout.c_2.f(Z.n_2.a, 1.0f),
                0.0f,
                4f,
                0.0f,
                0.0f,
                13
            )
            val bodyPolicy = t.w_2.a(
                t.m_2.g(14f),
                Z.b_2.q,
                sheetContent,
                54
            )
            val currentCompositeKeyHash = sheetContent.P
            val currentComposition = sheetContent.m()
            val body = Z.a_2.d(sheetContent, bodyModifier)
            val bodyNodeFactory = y0.j_2.b
            sheetContent.Z()
            if (sheetContent.O_3) {
                sheetContent.l(bodyNodeFactory)
            } else {
                sheetContent.i0()
            }
            N.d_2.W(sheetContent, y0.j_2.f, bodyPolicy)
            N.d_2.W(sheetContent, y0.j_2.e, currentComposition)
            val bodySetter = y0.j_2.g
            // The hash setter runs on the O_3 path, or when K() differs from the hash read before
            // the node was started.
            if (sheetContent.O_3 || sheetContent.K() != currentCompositeKeyHash) {
                b.b_2.r(currentCompositeKeyHash, sheetContent, currentCompositeKeyHash, bodySetter)
            }
            N.d_2.W(sheetContent, y0.j_2.d, body)
            val header = V.g_2.b(
                -1_387_031_750,
                SheetSlotContent(2, hasErrors),
                sheetContent
            )
            val outcome = V.g_2.b(
                -1_504_668_519,
                AttemptOutcome(hasErrors, dueDate, lambdas, progress),
                sheetContent
            )
            // renderScreenLayout gets state, then the header, the outcome and a kind-0
            // PlanStepContent. onFirst, onSecond and onThird fill its onTest, onLater and onSkip
            // parameters in that order.
            renderScreenLayout(
                state,
                header,
                outcome,
                V.g_2.b(
                    -1_622_305_288,
                    PlanStepContent(hasErrors, state, onFirst, lambdas, onSecond, onThird),
                    sheetContent
                ),
                sheetContent,
                3_504,
                0
            )
            sheetContent.p(true)
        }
    }
}
