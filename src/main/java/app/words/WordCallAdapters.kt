@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.words

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import app.composables.SurfaceComponent
import app.composables.composeInline
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.words.MemoryWord
import com.google.gson.JsonObject
import java.text.NumberFormat
import java.util.Locale

// The word screens' classes and library calls under the names and argument lists their callers use
// (the first commit's callers and the classes they call disagree on these names; the callers stay
// as they are).

/** Whether the step's answer was right (WordFeedback.pass). */
val WordFeedback.correct: Boolean get() = pass

/** The component [id] of the surface, null when it holds none. */
fun LearningSurface.lookup(id: String): SurfaceComponent? = getComponent(id)

/** The report with the review answers that have settled ([words]), the ones still pending and whether one failed. */
fun WordReport.copy(words: List<WordSettled>, mistakeCount: Int, interrupted: Boolean): WordReport =
    copy(settled = words.map { it.word }, reviewPending = mistakeCount, reviewSyncFailed = interrupted)

/** A milestone under the names the word book's reporter builds it by; [shown] is its only kind. */
fun WordsMilestone(heading: String, count: String?, allCountSuffix: Boolean, entries: List<*>, nextGoal: String, shown: Boolean = true): WordsMilestone =
    WordsMilestone(heading, count, allCountSuffix, entries, nextGoal)

/** A count with grouping (12,345), as the word book writes numbers. */
fun Int.formatted(): String = NumberFormat.getIntegerInstance(Locale.US).format(this)

/** A progress record under the names the word parts' saver builds it by; [local] is its only kind. */
fun ProgressRecord(key: String, lessonId: Int?, passed: Boolean, stars: Int, attempts: Int, data: JsonObject, completedAt: Long, local: Boolean = true): ProgressRecord =
    ProgressRecord(key, lessonId, passed, stars, attempts, data, completedAt)

/** The popup is open on a tapped word (its activeWord), whose key and part state the family card shows. */
fun WordMemorySession.combinator(): Boolean = activeWord != null

val WordMemorySession.isTapped: String? get() = activeWord

/** A composable lambda remembered by [key] (the runtime's rememberComposableLambda), from lowered code. */
fun rememberComposableLambda(key: Int, tracked: Boolean, block: Any, composer: Composer): ComposableLambda =
    composeInline(composer) { androidx.compose.runtime.internal.rememberComposableLambda(key, tracked, block) }

/** The column's measure policy (foundation's columnMeasurePolicy), from lowered code. */
fun columnMeasurePolicy(vertical: Arrangement.Vertical, horizontal: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
    composeInline(composer) { androidx.compose.foundation.layout.columnMeasurePolicy(vertical, horizontal) }

/** The composer's key hash (compoundKeyHash) under the name lowered code reads it by. */
val Composer.compositeKeyHash: Int get() = compoundKeyHash

/** The word buttons under the argument names the family card passes. */
@Composable
fun SourceWordsButton(onClick: () -> Unit, modifier: Modifier, text: String) = app.words.ui.SourceWordsButton(text, onClick, modifier, added = true)

// The colour scheme's and the alignments' members under the short names the word screens' source-form
// pieces read them by (K's aliases give lowered code the raw colour values instead).
val androidx.compose.material3.ColorScheme.c: androidx.compose.ui.graphics.Color get() = primaryContainer
val androidx.compose.material3.ColorScheme.h: androidx.compose.ui.graphics.Color get() = secondaryContainer
val androidx.compose.material3.ColorScheme.p: androidx.compose.ui.graphics.Color get() = surface
val androidx.compose.material3.ColorScheme.q: androidx.compose.ui.graphics.Color get() = onSurface
val androidx.compose.material3.ColorScheme.s: androidx.compose.ui.graphics.Color get() = onSurfaceVariant
val androidx.compose.material3.ColorScheme.B: androidx.compose.ui.graphics.Color get() = outlineVariant
val androidx.compose.material3.ColorScheme.F: androidx.compose.ui.graphics.Color get() = surfaceContainer
@get:JvmName("getSecondaryColor") val androidx.compose.material3.ColorScheme.f: androidx.compose.ui.graphics.Color get() = secondary
val Alignment.Companion.n: Alignment.Vertical get() = Alignment.CenterVertically


/** Draws a bottom border [width] dp thick in [color] (kind 0: flush with the bottom edge). */
class BottomBorder(private val width: Int, private val kind: Int, private val color: androidx.compose.ui.graphics.Color) : (androidx.compose.ui.graphics.drawscope.DrawScope) -> Unit {
    override fun invoke(scope: androidx.compose.ui.graphics.drawscope.DrawScope) = with(scope) {
        val stroke = width * density
        drawLine(color, androidx.compose.ui.geometry.Offset(0f, size.height - stroke / 2), androidx.compose.ui.geometry.Offset(size.width, size.height - stroke / 2), stroke)
    }
}
