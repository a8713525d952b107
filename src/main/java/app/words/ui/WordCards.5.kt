package app.words.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.words.controls.ListenButton
import app.words.shared.DisplayFontFamily
import app.words.theme.annotatedLabel
import app.words.theme.tokenColor
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordKind
import com.dalrenex.talk.core.words.WordRelation
import com.dalrenex.talk.core.words.questionCopy

@Composable
fun SourceWordsButton(
    label: String,
    action: () -> Unit,
    modifier: Modifier,
    added: Boolean = true,
    enabled: Boolean = true,
    blocked: Boolean = false,
    icon: String? = null,
) {
    val colors = MaterialTheme.colorScheme
    // The same remembered source is handed to clickable below, so its pressed state drives the
    // offset and the shadow.
    val sourceInteraction = remember { MutableInteractionSource() }
    val sourcePressed by sourceInteraction.collectIsPressedAsState()
    // The face sinks onto the shadow layer while pressed.
    val sourceOffset by animateDpAsState(
        targetValue = if (sourcePressed) 4.dp else 0.dp,
        animationSpec = tween(durationMillis = 80),
        label = "source words button",
    )
    // Blocked takes precedence over added, both here and for the shadow colour.
    val container =
        when {
            blocked -> badColor()
            added -> colors.primary
            else -> colors.surface
        }
    val shadow =
        when {
            blocked -> badDarkColor()
            added -> tokenColor("green-strong")
            else -> colors.outlineVariant
        }
    // Icon buttons use a tighter corner radius than text buttons.
    val shape = RoundedCornerShape(if (icon == null) 16.dp else 12.dp)

    Box(
        modifier =
            modifier
                .height(50.dp)
                .semantics(mergeDescendants = true) {
                    // An icon-only button has no text child to merge, so the label becomes its
                    // spoken description. Text buttons get theirs from the merged Text.
                    if (icon != null) contentDescription = label
                    if (!enabled) disabled()
                }
                .clickable(
                    interactionSource = sourceInteraction,
                    indication = null,
                    enabled = enabled,
                    role = Role.Button,
                    onClick = action,
                ),
        contentAlignment = Alignment.Center,
    ) {
        // While pressed, the shadow layer is dropped at once and the face animates down to the
        // same 4dp offset the shadow sat at, so the button looks pressed flat.
        if (!sourcePressed) {
            Box(
                Modifier
                    .matchParentSize()
                    .offset(y = 4.dp)
                    .background(shadow, shape),
            )
        }
        // Only the unadded face gets an outline, because its surface colour needs an edge.
        Box(
            Modifier
                .matchParentSize()
                .offset(y = sourceOffset)
                .background(container, shape)
                .then(if (!added) Modifier.outlineBorder(2.dp, colors.outlineVariant, shape) else Modifier),
        )
        // Content is white on the filled blocked or added face and uses ink colours on the plain
        // surface.
        if (icon != null) {
            WordIcon(
                icon,
                if (!added && !blocked) tokenColor("blue-ink") else Color.White,
                Modifier
                    .offset(y = sourceOffset)
                    .size(22.dp),
            )
        } else {
            // The same weight goes to annotatedLabel and to fontWeight, so the styled runs and the
            // plain text match.
            val weight = M0.t_2.l
            Text(
                text = annotatedLabel(label, weight, M0.j_2.d),
                modifier =
                    Modifier
                        .offset(y = sourceOffset)
                        .padding(horizontal = 8.dp),
                color = if (!added && !blocked) colors.secondary else Color.White,
                fontSize = 18.sp,
                fontWeight = weight,
                fontFamily = DisplayFontFamily,
                letterSpacing = 0.4.sp,
                textAlign = TextAlign.Center,
                lineHeight = 27.sp,
            )
        }
    }
}

@Composable
fun PlayWordQuestion(
    w: MemoryWord,
    kind: WordKind,
    played: Boolean,
    play: () -> Unit,
    translate: (String) -> String,
) {
    // Only listening and spelling questions get a replay button.
    val playable = kind in listOf(WordKind.LISTEN_WORD, WordKind.LISTEN_PICTURE, WordKind.SPELL)
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = translate(questionCopy(kind, w).prompt),
            modifier = Modifier.weight(1f),
            fontSize = 20.sp,
            fontWeight = M0.t_2.m,
            lineHeight = 30.sp,
        )
        // The spelling question shows a different replay label from the listening kinds.
        if (playable) {
            ListenButton(
                played = played,
                label = translate(if (kind == WordKind.SPELL) "听发音" else "再听一遍"),
                onClick = play,
            )
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WordRelationList(
    rows: List<WordRelation>,
    compact: Boolean,
    playing: (String) -> Boolean,
    play: (String) -> Unit,
    translate: (String) -> String,
) {
    // An empty list draws nothing, not even the divider.
    if (rows.isEmpty()) return
    val colors = MaterialTheme.colorScheme
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(top = 6.dp)
                .drawBehind {
                    // The padding before and after this draw places the divider 6dp below the
                    // content above and 16dp above the first relation.
                    drawLine(
                        color = colors.outlineVariant,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        strokeWidth = 1.dp.toPx(),
                    )
                }.padding(top = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        for (relation in rows) {
            Column {
                Row(
                    modifier = Modifier.padding(bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Categorized relations and antonyms get their own marker colour.
                    val markerColor =
                        when {
                            // The category check comes first, so a categorized relation gets the
                            // ok colour even when its tag marks an antonym.
                            relation.category.isNotEmpty() -> okColor()
                            // This compares the raw tag, before translation, so it must match the
                            // untranslated string.
                            relation.tag == "反义词" -> badColor()
                            else -> colors.secondary
                        }
                    Box(
                        Modifier
                            .width(4.dp)
                            .height(15.dp)
                            .background(markerColor, RoundedCornerShape(2.dp)),
                    )
                    Text(
                        text = translate(relation.tag),
                        color = colors.onSurfaceVariant,
                        fontSize = 16.sp,
                        fontWeight = M0.t_2.l,
                        lineHeight = 24.sp,
                    )
                    // The category pill appears only for categorized rows, matching the ok marker
                    // colour.
                    if (relation.category.isNotEmpty()) {
                        // A 999dp radius keeps the pill fully rounded at any text height.
                        Text(
                            text = translate(relation.category),
                            modifier =
                                Modifier
                                    .background(tokenColor("ok-soft"), RoundedCornerShape(999.dp))
                                    .padding(horizontal = 10.dp, vertical = 2.dp),
                            color = okInkColor(),
                            fontSize = 14.sp,
                            fontWeight = M0.t_2.l,
                            lineHeight = 21.sp,
                        )
                    }
                }
                // Related words wrap onto new lines instead of overflowing the row.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    RelationWords(
                        relation = relation,
                        playing = playing,
                        colors = colors,
                        play = play,
                        compact = compact,
                    )
                }
            }
        }
    }
}

@Composable
fun BookSourceLine(
    w: MemoryWord,
    translate: (String) -> String,
) {
    // A blank book hides the whole line.
    if (w.book.isBlank()) return
    // For example, pageNo 12 appends " 第 12 页", and a null pageNo appends nothing.
    val page =
        w.pageNo?.let { " 第 $it 页" } ?: ""
    // The whole assembled string, book name and page included, is passed to translate as one key.
    Text(
        text = translate("出自《${w.book}》$page"),
        modifier = Modifier.testTag("words-source"),
        color = tokenColor("faint-ink"),
        fontSize = 14.sp,
        fontWeight = M0.t_2.k,
        textAlign = TextAlign.Center,
        lineHeight = 21.sp,
    )
}
