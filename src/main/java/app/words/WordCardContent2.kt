/*
 * Renders the body of a word detail card inside a column, in this order: an optional picture, the
 * speakable word pieces, meaning and type lines, read-only tags, a learning-state pill, an
 * optional part card and a related-word list. Everything comes from the passed word, its memory
 * entry and callbacks, and the card holds no state of its own. Playback, clicks and localization
 * all go back to the caller.
 */
package app.words

import M0.*
import v2.*

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.words.ui.WordColors as H5ThemeColors
import app.ixnevia.PartState
import app.words.ui.WordPartCard
import app.words.ui.WordPartPieces
import app.words.ui.WordRelationList
import app.words.ui.goldDarkColor
import app.words.ui.okInkColor
import app.words.ui.showTags
import com.dalrenex.talk.core.words.ListedWord
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.WordPictures
import com.dalrenex.talk.core.words.WordVocabulary

@Composable
fun ColumnScope.WordCardContent(
    word: ListedWord,
    memoryWord: MemoryWord?,
    onPlayClick: () -> Unit,
    isPlaying: (String) -> Boolean,
    localize: (String) -> String,
    theme: ColorScheme,
    part: WordPart?,
    partState: PartState,
    onPartClick: () -> Unit,
    relatedWords: List<MemoryWord>,
    onRelatedClick: (String) -> Unit,
    pictureRenderer: @Composable (url: String, modifier: Modifier) -> Unit,
) {
    // The picture lookup uses the memory entry's type, or an empty type when there is no memory
    // entry. The Box appears only when a URL comes back, and it centers the 120 dp picture in the
    // column.
    WordPictures.url(word.key, memoryWord?.type.orEmpty())?.let { pictureUrl ->
        Box(
            modifier = Modifier.align(Alignment.CenterHorizontally),
        ) {
            pictureRenderer(pictureUrl, Modifier.size(120.dp))
        }
    }
    // Speaking state is read under a "vocab:"-prefixed key built from the English text.
    WordPartPieces(
        text = word.en,
        speaking = isPlaying("vocab:${word.en}"),
        onPlay = onPlayClick,
        fontSize = 30,
        playDescription = localize("播放原声"),
        compact = false,
    )
    // A missing or blank meaning skips the line instead of drawing an empty Text; the type line
    // below follows the same rule.
    memoryWord?.zh?.takeIf { it.isNotBlank() }?.let {
        Text(
            text = it,
            color = theme.s,
            fontSize = 20.sp,
            fontWeight = FontWeight.j,
            lineHeight = 30.sp,
        )
    }
    memoryWord?.type?.takeIf { it.isNotBlank() }?.let {
        Text(
            text = it,
            color = theme.s,
            fontSize = 14.sp,
            fontWeight = FontWeight.j,
            lineHeight = 21.sp,
        )
    }
    // 只读展示标签；详情卡不做赋标。
    showTags(word.key, Modifier.fillMaxWidth(), localize)
    // 给一句人话：掌握 / 正在记 / 还没学。
    val stateText = when {
        // A box of 5 or more counts as mastered, 1 to 4 as in progress, and anything else as not
        // yet learned. For example, box 3 with a due value gets the day-plus-review suffix, while
        // box 3 without one shows only "正在记".
        word.box >= 5 -> "★ 已掌握"
        word.box > 0 -> "正在记" + (word.due?.let { " · ${WordVocabulary.day(it)}" + "复习" }.orEmpty())
        else -> "还没学 · 学会后就会在这里点亮"
    }
    // The whole built string, day suffix included, is localized as one piece.
    val stateLocal = localize(stateText)
    val stateBg = when {
        // These thresholds must match stateText and the ink colors below so that text, background
        // and ink stay in step.
        word.box >= 5 -> H5ThemeColors.tokenColor("gold-soft")
        word.box > 0 -> theme.c
        else -> theme.F
    }
    Text(
        stateLocal,
        modifier = Modifier
            .background(stateBg, RoundedCornerShape(999.dp))
            .padding(horizontal = 12.dp, vertical = 5.dp),
        color = when {
            word.box >= 5 -> goldDarkColor()
            word.box > 0 -> okInkColor()
            else -> theme.s
        },
        fontSize = 14.sp,
        fontWeight = FontWeight.m,
        lineHeight = 21.sp,
    )
    part?.let {
        // The part card shows only for a non-null part; partState and onPartClick pass through
        // unchanged.
        WordPartCard(it, partState, onPartClick, localize = localize)
    }
    // Related rows use the same isPlaying check as the main word.
    WordRelationList(
        items = WordVocabulary.related(word.key, relatedWords),
        englishOnly = true,
        speakingKey = isPlaying,
        onClick = onRelatedClick,
        localize = localize,
    )
}
