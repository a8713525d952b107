/*
 * Emits one full-size column layout node, painted with `settings.p`, and fills it with four named
 * slots through `renderSlots`: the supplied header, a progress bar, the practice content and the
 * controls. Each constructor value is captured once and passed on to the slot content object that
 * needs it. `invoke` follows the Compose node sequence in a fixed order: start the reusable node,
 * then create or reuse it. After that it writes the measure policy, composition locals, key hash
 * and modifier, then emits the children and ends the node.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package app.words

import M0.*
import v2.*

import K.M_2
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordQueue
import controls.LearningControlsContent
import app.composables.LearningSurface
import slots.renderSlots
import app.h5ui.StudyViewport

/**
 * Holds every value the slots need, so that the object can act as a composable body with the
 * `(Composer, Int)` signature.
 */
class LearningScreen(
    val settings: M_2,
    val headerContent: @Composable () -> Unit,
    val spacing: Float,
    val wordQueue: WordQueue?,
    val mode: LearningMode,
    val onAnswer: (Any?) -> Unit,
    val showHint: Boolean,
    val enabled: Boolean,
    val progress: Float,
    val session: LearningSession,
    val autoAdvance: Boolean,
    val onSkip: (Any?) -> Unit,
    val modifier: LearningSurface,
    val onNavigate: Function3<Any?, Any?, Any?, Any?>,
    val word: MemoryWord?,
    val isReviewing: Boolean,
    val isPractice: Boolean,
    val threshold: Float,
    val labels: StudyViewport,
    val onNext: () -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of `changed` equal 2 and the composer is skipping, the whole group
        // is skipped and nothing below is re-emitted.
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The column fills all available space and draws a rectangular background in the
            // colour from `settings.p`.
            val outerColumnModifier = Modifier.fillMaxSize().background(settings.p, RectangleShape)
            // Children are stacked from the top and aligned to the start edge.
            val measurePolicy = columnMeasurePolicy(Arrangement.Top,
                Alignment.Start,
                composer,
                0)
            // These values are read before the node starts so that they can be written into it
            // below.
            val compositeKeyHash = composer.compositeKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materialize(outerColumnModifier)
            val factory = ComposeUiNode.Constructor
            // 纵向布局节点，承载下面的四个插槽
            composer.startReusableNode()
            // On first composition a new node is built with the factory; on later passes the
            // existing node is reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insertion or when it differs from the remembered
            // value, so an unchanged node is not rewritten on every recomposition.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            // The modifier is set last, after the measure policy and locals it may depend on.
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
            // The slot pairs are handed over in the order header, progress, content, controls. The
            // header lambda is passed through as is, and the other three are wrapped by
            // `rememberComposableLambda`. Each wrapper has its own fixed integer key, so the
            // lambda keeps its identity across recompositions.
            renderSlots(
                arrayOf(
                    Pair("LearningHeader",
                        headerContent),
                    Pair("LearningProgress",
                        rememberComposableLambda(-578006908,
                            true,
                            WordProgressBar(settings,
                                spacing,
                                wordQueue,
                                mode),
                            composer)),
                    Pair("LearningContent",
                        rememberComposableLambda(1905393187,
                            true,
                            WordPracticeContent(mode,
                                onAnswer,
                                showHint,
                                spacing,
                                enabled,
                                progress,
                                session,
                                settings,
                                wordQueue,
                                autoAdvance,
                                onSkip,
                                modifier,
                                onNavigate,
                                word,
                                isReviewing,
                                isPractice,
                                threshold,
                                labels),
                            composer)),
                    Pair("LearningControls",
                        rememberComposableLambda(93825986,
                            true,
                            LearningControlsContent(mode,
                                session,
                                settings,
                                showHint,
                                spacing,
                                onAnswer,
                                modifier,
                                onNext,
                                word,
                                autoAdvance),
                            composer))
                ),
                composer,
                0,
            )
            // Closes the node opened by `startReusableNode`; without this pairing the composer's
            // group structure would be unbalanced.
            composer.endNode()
        }
    }
}
