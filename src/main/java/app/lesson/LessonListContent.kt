/*
 * Renders one unit's lesson list: a heading built from the unit kind and subtitle, an optional
 * hint that progress lies elsewhere, then one row per lesson. Every shown string is interpolated
 * first and then passed through stringResolver as a whole. Each row's look comes from the lesson's
 * current, completed and unlocked flags plus isReadOnly, and tapping an unlocked row hands that
 * lesson to onLessonClick. All inputs are fixed at construction, so Render only reads them.
 */
package app.lesson

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composables.LearningSurface
import app.words.ui.outlined
import app.words.ui.svgIcon
import com.dalrenex.talk.core.MapKind
import com.dalrenex.talk.core.MapNodeView

/**
 * Constructor values are read-only, so showing changed data needs a new instance.
 */
internal class LessonListContent(
    private val stringResolver: (String) -> String,
    private val unit: NodeState,
    private val subtitle: String,
    private val colors: ColorScheme,
    private val isCompleted: Boolean,
    private val isReadOnly: Boolean,
    private val nextUnit: NodeState?,
    private val nodeView: MapNodeView?,
    private val tracker: LearningSurface?,
    private val onLessonClick: (MapLessonChoice) -> Unit,
) {
    @Composable
    fun Render() {
        Text(
            text = stringResolver("${unit.kind} · $subtitle"),
            color = colors.s,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            fontWeight = FontWeight.k,
        )
        // Hint shown when the chosen unit is not where the current progress is
        if (!isCompleted && !isReadOnly && nextUnit != null) {
            // When the node view's node is of kind WORDS, the hint names that node's title with a
            // words suffix instead of nextUnit's title; the non-null assertions below hold because
            // this check already needed both to be non-null.
            val nextTitle = nodeView?.node?.kind == MapKind.WORDS
            val nextName = if (nextTitle) "${nodeView!!.node!!.title} 的单词" else nextUnit.title
            // Padding around the background leaves a 4dp gap above the box and 8 by 6 dp of space
            // inside it.
            Text(
                text = stringResolver("现在的进度在「$nextName」，确定先学这个吗？"),
                fontSize = 16.sp,
                lineHeight = 23.2.sp,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .background(colors.l, RoundedCornerShape(10.dp))
                    .padding(horizontal = 8.dp, vertical = 6.dp),
            )
        }
        // With no lessons, no column is emitted at all.
        if (unit.lessons.isNotEmpty()) {
            Column(
                modifier = Modifier.padding(top = 6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                unit.lessons.forEach { lesson ->
                    val active = lesson.current && !isReadOnly
                    val rowBorder = if (active) colors.a else colors.B
                    // Locked lessons get a disabled click and half alpha; clickable comes before
                    // padding, so the touch area includes the padding.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .outlined(2.dp, rowBorder, RoundedCornerShape(12.dp))
                            .clickable(enabled = lesson.unlocked) { onLessonClick(lesson) }
                            .padding(horizontal = 8.dp, vertical = 6.dp)
                            .then(
                                if (!lesson.unlocked) {
                                    Modifier.graphicsLayer { alpha = 0.5f }
                                } else {
                                    Modifier
                                },
                            ),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.n,
                    ) {
                        Box(
                            modifier = Modifier
                                .size(24.dp)
                                .background(if (lesson.completed) colors.a else colors.F, CircleShape),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Completion is checked first, so a completed lesson shows the check
                            // even when unlocked is false; the locked icon needs both flags false.
                            when {
                                // Same 24-unit stroke as checkPath in the map marker, shrunk to
                                // 14dp inside the 24dp circle.
                                lesson.completed -> svgIcon(
                                    value = "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"3.6\" stroke-linecap=\"round\" stroke-linejoin=\"round\"><path d=\"M5 12.5l4.5 4.5L19 7.5\"/></svg>",
                                    color = Color.c,
                                    modifier = Modifier.size(14.dp),
                                )
                                lesson.unlocked -> Text(
                                    text = "${lesson.number}",
                                    color = colors.s,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.m,
                                )
                                else -> svgIcon(
                                    value = "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2.4\" stroke-linecap=\"round\"><rect x=\"5\" y=\"11\" width=\"14\" height=\"10\" rx=\"2\"/><path d=\"M8 11V7a4 4 0 0 1 8 0v4\"/></svg>",
                                    color = colors.s,
                                    modifier = Modifier.size(14.dp),
                                )
                            }
                        }
                        // Weight 1 gives the text all the row width left after the 24dp circle and
                        // the 8dp spacing.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = stringResolver("第 ${lesson.number} 课 · ${lesson.title}"),
                                fontSize = 16.sp,
                                fontWeight = FontWeight.k,
                            )
                            // Locked lessons show a prompt naming the previous lesson instead of
                            // the description: a locked lesson 3 asks to finish lesson 2 first.
                            Text(
                                text = stringResolver(
                                    if (lesson.unlocked) {
                                        lesson.description
                                    } else {
                                        "先学完第 ${lesson.number - 1} 课"
                                    },
                                ),
                                color = colors.s,
                                fontSize = 14.sp,
                                lineHeight = 21.sp,
                            )
                        }
                    }
                }
            }
        }
    }
}
