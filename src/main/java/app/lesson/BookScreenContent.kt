/*
 * Emits one column layout node and fills it with a LearningSurfacePanel whose two composable
 * lambdas, a BookPanelBody and a BookPanelSlot, are built from this object's constructor values.
 * visibleCount only sets the column's height cap, and activeTab reaches only the slot. book,
 * reviews, reviewsLesson, sessionRemainingSeconds, fromShortcut, compactSentence and selectedTheme
 * reach only the body. The node work follows the composer's fixed order: start the node, create or
 * reuse it, write its properties, emit the children, end the node.
 */
package app.lesson

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.composables.LearningSurface
import app.composables.LearningSurfacePanel
import app.exercise.ExerciseLesson
import app.question.QuestionBody

class BookScreenContent(
    val visibleCount: Boolean,
    val collapseReviews: LearningSurface,
    val reviewsLessonVariant: (Any?) -> Any?,
    val reviewSentences: BookReviewState,
    val book: (Any?) -> Any?,
    val reviews: ExerciseLesson,
    val reviewsLesson: ExerciseLesson?,
    val sessionRemainingSeconds: (Any?) -> Any?,
    val locked: () -> Any?,
    val fromShortcut: () -> Any?,
    val compactSentence: (Any?) -> Any?,
    val selectedTheme: (Any?, Any?) -> Any?,
    val controlSize: QuestionBody,
    val activeTab: () -> Any?,
) : Function2<Composer, Int, Unit> {
    /**
     * Called by the composer with its change flags; when the composer is skipping and the flags
     * allow it, the earlier output is kept and none of the node work below runs.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Full-width column with 14dp spacing, capped at 400dp tall when visibleCount is set
            val modifier = Modifier
                .heightIn(max = if (this.visibleCount) 400.dp else Dp.Infinity)
                .fillMaxWidth()
            // Children are stacked top to bottom with 14dp between each pair and aligned to the
            // start edge.
            val measurePolicy = columnMeasurePolicy(Arrangement.spacedBy(14.dp), Alignment.Start, composer, 6)
            val keyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materialize(modifier)
            val factory = ComposeUiNode.Constructor
            // startReusableNode must be balanced by the endNode call at the end of this branch, or
            // the composer's group stack is left unbalanced.
            composer.startReusableNode()
            // A new node is created only on first insertion; on recomposition the existing node is
            // reused and only its properties are updated.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // The Updater writes each value into the node only when the node is new or the value
            // differs from the one last written.
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            updater.set(keyHash, ComposeUiNode.SetCompositeKeyHash)
            updater.set(materialized, ComposeUiNode.SetModifier)

            val body = composableLambda(
                composer,
                -1526440263,
                true,
                BookPanelBody(
                    this.collapseReviews,
                    this.reviewsLessonVariant,
                    this.reviewSentences,
                    this.book,
                    this.reviews,
                    this.reviewsLesson,
                    this.sessionRemainingSeconds,
                    this.locked,
                    this.fromShortcut,
                    this.compactSentence,
                    this.selectedTheme,
                    this.controlSize,
                ),
            )
            // The panel gets the same collapseReviews surface that both lambdas hold, a null
            // second argument, the body content and the slot content.
            LearningSurfacePanel(
                this.collapseReviews,
                null,
                body,
                composableLambda(
                    composer,
                    234776408,
                    true,
                    BookPanelSlot(
                        this.collapseReviews,
                        this.reviewsLessonVariant,
                        this.reviewSentences,
                        this.locked,
                        this.activeTab,
                        this.controlSize,
                        0,
                    ),
                ),
                composer,
                3456,
                2,
            )
            composer.endNode()
        }
    }
}
