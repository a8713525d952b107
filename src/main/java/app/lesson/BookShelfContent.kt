/*
 * Builds three parts of a lesson screen on LearningSurface: a top bar, a three-button footer and a
 * grid of a word family's words. The top bar and grid size their gutters and columns from the
 * width that BoxWithConstraints reports. The footer is returned as a composable lambda, and one
 * busy flag gates every one of its buttons. Shelf and footer clicks go through perform, while back
 * is called directly and chips call selectWord.
 */
package app.lesson

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.composables.LearningSurface
import app.controls.ActionButton
import app.widgets.SvgIcon
import app.widgets.WordChip
import com.dalrenex.talk.core.words.WordFamily

@Composable
fun LearningSurface.MapHeader(
    colors: K.M_2,
    back: () -> Unit,
    t: (String) -> String,
    title: String,
    openShelf: (() -> Unit)?,
) {
    // For example, an 800 dp width gives 20 dp gutters, 1400 dp is capped at 30 dp, and anything
    // under 640 dp stays at 16 dp.
    BoxWithConstraints {
        // Wide screens grow the side gutter with the width, kept between 16 and 30 dp.
        val gutter = if (maxWidth >= 640.dp) (maxWidth * 0.025f).coerceIn(16.dp, 30.dp) else 16.dp
        // The 62 dp height minus 8 dp top and 10 dp bottom padding leaves 44 dp, the same as the
        // two side boxes.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(62.dp)
                .testTag("map-head-content")
                .drawBehind {
                    // drawBehind comes before padding in the chain, so the line spans the full
                    // width along the bottom edge.
                    drawLine(colors.s, Offset(0f, size.height), Offset(size.width, size.height))
                }
                .padding(start = gutter, top = 8.dp, end = gutter, bottom = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Z.b_2.n,
        ) {
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clickable(onClick = back)
                    .semantics { contentDescription = t("\u8fd4\u56de") },
                contentAlignment = Z.b_2.h,
            ) {
                SvgIcon(
                    "<svg viewBox=\"0 0 24 24\" fill=\"none\" stroke=\"currentColor\" stroke-width=\"2.4\" stroke-linecap=\"round\" stroke-linejoin=\"round\"><path d=\"M15 18l-6-6 6-6\"/></svg>",
                    colors.s,
                    Modifier.size(24.dp),
                )
            }
            Text(
                t(title),
                modifier = Modifier.weight(1f).testTag("map-head-title"),
                fontSize = 20.sp,
                fontWeight = M0.t_2.m,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // This box keeps its 44 dp size even without openShelf, which balances the back box so
            // the title stays centered; only a non-null openShelf makes it clickable and gives it
            // a label.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .then(
                        if (openShelf != null) {
                            Modifier.clickable { perform(openShelf) }
                        } else {
                            Modifier
                        },
                    ),
                contentAlignment = Z.b_2.h,
            ) {
                if (openShelf != null) {
                    Text(
                        t("\u4e66\u67b6"),
                        color = colors.f,
                        fontSize = 16.sp,
                        fontWeight = M0.t_2.m,
                    )
                }
            }
        }
    }
}

/**
 * Returns footer content rather than composing it. Review gets a fixed 88 dp and the other two
 * split the rest equally: a 360 dp row leaves 360 - 88 - 20 = 252 dp, so each gets 126 dp.
 */
fun lessonFooter(
    t: (String) -> String,
    busy: N.a0_2<Boolean>,
    review: () -> Unit,
    label: String,
    proceed: () -> Unit,
    next: () -> Unit,
): @Composable LearningSurface.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Each button receives !busy.value positionally, and its click lambda also re-reads busy
        // at click time, so a tap that arrives once busy is true does nothing.
        ActionButton(
            t("\u56de\u770b"),
            { if (!busy.value) perform(review) },
            Modifier.width(88.dp),
            false,
            !busy.value,
        )
        ActionButton(
            t(label),
            { if (!busy.value) perform(proceed) },
            Modifier.weight(1f),
            false,
            !busy.value,
        )
        ActionButton(
            t("\u4e0b\u4e00\u4e2a"),
            { if (!busy.value) perform(next) },
            Modifier.weight(1f),
            true,
            !busy.value,
            true,
        )
    }
}

@Composable
fun LearningSurface.WordFamilyGrid(
    familyOpen: N.a0_2<Boolean>,
    chosenWord: N.e0_2,
    lastWord: N.e0_2,
    family: WordFamily,
    current: String,
) {
    // Example: 340 dp gives (340 + 8) / 108 = 3.2, so 3 columns; 80 dp gives 0, which is raised to
    // 1.
    BoxWithConstraints {
        // Each cell needs about 100 dp plus the 8 dp gap; always show at least one column.
        val columns = ((maxWidth + 8.dp) / 108.dp).toInt().coerceAtLeast(1)
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // chunked splits the words in order into rows of columns items; 7 words at 3 columns
            // give rows of 3, 3 and 1, and the last row gets two spacers.
            family.words.chunked(columns).forEach { row ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // IntrinsicSize.Min on the row, together with fillMaxHeight on each chip,
                    // makes every chip in a row as tall as the tallest; a chip is selected when
                    // its word equals current.
                    row.forEach { word ->
                        WordChip(
                            text = word,
                            selected = word == current,
                            onClick = { selectWord(familyOpen, chosenWord, lastWord, family, word) },
                            modifier = Modifier.weight(1f).fillMaxHeight(),
                        )
                    }
                    // Pad a short last row so its cells keep the width of full rows.
                    repeat(columns - row.size) {
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}
