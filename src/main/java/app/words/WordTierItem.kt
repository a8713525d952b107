/*
 * Lays out a scrollable, padded column whose contents depend on whether a word family is given.
 * Without one, it shows a tier selector, the selected tier's note in a tinted rounded box, and
 * that tier's word panel. With one, it shows the family header, a rounded card with the word
 * content, and the family word panel. The play, select, reset and hint callbacks are passed down
 * unchanged to whichever panels are shown, and noteFormatter turns codes into display text
 * throughout.
 */
package app.words

import M0.*

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import app.composables.LearningSurface
import app.lesson.FamilyWordPanel
import app.lesson.ResendCallback
import app.words.ui.TalkComposables
import app.words.ui.WordComposables
import com.dalrenex.talk.core.words.WordFamily
import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.WordVocabulary

@Composable
fun WordTierItem(
    padding: Dp,
    family: WordFamily?,
    tier: Int,
    controller: WordSessionModel,
    state: N.h0_2,
    noteFormatter: (String) -> String,
    style: ColorScheme,
    onPlay: LearningSurface,
    onSelect: N.e0_2,
    onReset: N.a0_2,
    onHint: N.e0_2,
    part: WordPart,
    text: String,
) {
    // verticalScroll comes before padding, so the padding lies inside the scrolled content and
    // scrolls with it.
    Column(
        modifier = t.c(t.a_3)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(start = padding, top = 4.dp, end = padding, bottom = 28.dp),
    ) {
        if (family == null) {
            TalkComposables.tierSelector(
                selected = tier,
                onSelect = remember(controller, state) { ResendCallback(controller, 29, state) },
                textByCode = noteFormatter,
            )
            // first throws NoSuchElementException if no entry in WordVocabulary.tiers has this
            // tier, so the selected tier must be one of the listed values.
            val selectedNote = WordVocabulary.tiers
                .first { it.tier == tier }
                .note
            // The first padding spaces the box from its neighbours; the background is drawn
            // between the two paddings, so the second padding insets the text inside the tinted
            // rounded box.
            Text(
                text = noteFormatter(selectedNote),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp, bottom = 4.dp)
                    .background(style.F, RoundedCornerShape(14.dp))
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                color = style.s,
                fontSize = 16.sp,
                fontWeight = FontWeight.j,
                lineHeight = 24.sp,
            )
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
            ) {
                TierWordPanel(
                    tier = tier,
                    onPlay = onPlay,
                    controller = controller,
                    textByCode = noteFormatter,
                    onSelect = onSelect,
                    onReset = onReset,
                    onHint = onHint,
                )
            }
        } else {
            // Here family is smart-cast to non-null, and the header, card and family panel all
            // receive it.
            TalkComposables.wordFamilyHeader(
                family = family,
                textByCode = noteFormatter,
            )
            WordComposables.showRoundedCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
                cornerRadius = 22.dp,
            ) {
                // part is read only in this branch; the tier branch ignores it and text.
                WordCardContent(
                    part = part,
                    controller = controller,
                    text = text,
                    onPlay = onPlay,
                    family = family,
                    textByCode = noteFormatter,
                    onSelect = onSelect,
                    style = style,
                    onReset = onReset,
                    onHint = onHint,
                )
            }
            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp),
            ) {
                FamilyWordPanel(
                    onReset = onReset,
                    onSelect = onSelect,
                    onHint = onHint,
                    onPlay = onPlay,
                    family = family,
                    text = text,
                )
            }
        }
    }
}
