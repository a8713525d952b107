/*
 * Builds a renderer for one row of a lazy transcript list: each call takes an index, looks up the
 * row and branches on its kind string. Depending on the kind it draws a teacher bubble, a user
 * chip, a scored recording, a correction, a feedback line, a new-word card, a book page, a goal
 * badge or a quiz card. Kinds that carry a payload emit nothing when that payload is null, and an
 * unmatched kind emits nothing. Playback state is shared through selection.playingRow, which each
 * play button compares against its own row. Every tap goes to onItemClick with the row and the
 * text to play, and user-facing labels pass through translator.
 */
package app.lesson2

import E2.D_2
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.assessment.SpeakButton
import app.assessment.TextStyledLine
import app.book.ui.StarRating
import app.book.ui.chipText
import app.book.ui.statusBadge
import app.characters.TeacherAvatar
import app.characters.TeacherAvatarSize
import app.characters.WordPictureSize
import app.h5ui.Button
import app.h5ui.ReadStyle
import app.h5ui.tokenColor
import app.images.AssetImage
import app.map.interaction.ProgressBarImage
import app.ui.ReadingFont
import com.dalrenex.talk.core.BookTeacherLine
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.Sentence
import com.dalrenex.talk.core.words.WordPictures

/**
 * Returns a lambda, not UI, so it is meant to be handed to a lazy list's item builder; index must
 * lie within items or items[index] throws. A null showReplay means no replay filter, warnColor and
 * badColor colour the record and feedback kinds, and wordColor fills the word card.
 */
@OptIn(ExperimentalLayoutApi::class)
internal fun LessonRowContent(
    items: List<TranscriptRow>,
    translator: (String) -> String,
    palette: ColorScheme,
    selection: BookReportState,
    onSpeak: @Composable (Modifier) -> Unit,
    textTransform: (Sentence) -> Unit,
    showSubtitle: (BookTeacherLine) -> Boolean,
    showReplay: ((BookTeacherLine) -> Boolean)?,
    onItemClick: (TranscriptRow, String) -> Unit,
    showTranslation: Boolean,
    wordColor: Color,
    typeface: LazyListState,
    warnColor: Color,
    badColor: Color,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    val modifier = Modifier
    when (item.kind) {
        "teacher" -> {
            // A teacher row without a teacher line renders nothing, leaving an empty item in the
            // list.
            val teacher = item.teacher
            if (teacher != null) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Bottom,
                ) {
                    // The avatar is shown as active while this row is the playing row; the check
                    // uses ==, so it follows TranscriptRow's equality. clearAndSetSemantics with
                    // an empty block hides the avatar from accessibility services.
                    TeacherAvatar(
                        "tina",
                        selection.playingRow == item,
                        { avatarModifier -> onSpeak(avatarModifier) },
                        modifier.size(TeacherAvatarSize).clearAndSetSemantics { },
                    )
                    // The bubble is capped at 560dp wide, and its 4dp bottom-left corner, next to
                    // the avatar, is sharper than the other three 16dp corners.
                    Column(
                        modifier
                            .widthIn(max = 560.dp)
                            .background(palette.i(), RoundedCornerShape(16.dp, 16.dp, 16.dp, 4.dp))
                            .border(2.dp, palette.e(), RoundedCornerShape(16.dp, 16.dp, 16.dp, 4.dp))
                            .padding(horizontal = 13.dp, vertical = 10.dp)
                    ) {
                        // Lines flagged as Chinese are set at 20 instead of 22.
                        TextStyledLine(teacher.main, if (teacher.zhMain) 20 else 22, textTransform)
                        // The subtitle needs both the caller's filter and non-blank text, so a
                        // blank sub is hidden even when the filter allows it.
                        if (showSubtitle(teacher) && !teacher.sub.isBlank()) {
                            // The subtitle is drawn directly under the main line, inside the same
                            // bubble.
                            Text(teacher.sub, color = palette.d(), fontSize = 18.sp, lineHeight = 27.sp)
                        }
                        // The replay button appears only for lines marked replayable, and then
                        // only if showReplay allows it.
                        if (teacher.replay) {
                            // Without a filter every replayable line gets the button.
                            if (if (showReplay != null) showReplay(teacher) else true) {
                                // The replay action sends item.text, not teacher.main, so the row
                                // text decides what is played.
                                val replayLabel = translator("再听一遍老师的话")
                                SpeakButton(
                                    onClick = { onItemClick(item, item.text) },
                                    label = replayLabel,
                                    active = selection.playingRow == item,
                                )
                            }
                        }
                    }
                }
            }
        }
        "user" -> chipText(item.text, null)
        "record" -> {
            // A record row without a result renders nothing.
            val result = item.result
            if (result != null) {
                Column(
                    modifier
                        .padding(start = 38.dp)
                        .fillMaxWidth()
                        .border(2.dp, palette.e(), RoundedCornerShape(16.dp, 16.dp, 5.dp, 16.dp))
                        .padding(12.dp)
                ) {
                    // The translated label takes all remaining width through weight(1f), which
                    // pushes the stars and the numeric score to the right edge.
                    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        Text(translator(item.label), modifier.weight(1f), color = palette.d(), fontSize = 14.sp)
                        // Stars and score are shown only for rows flagged hasScore, although the
                        // coloured words below appear either way.
                        if (item.hasScore) {
                            // The star count is derived from the raw score by Reading.stars, and
                            // the number beside it is the score itself.
                            StarRating(Reading.stars(result.score))
                            Text(result.score.toString(), fontSize = 14.sp, fontFamily = ReadingFont)
                        }
                    }
                    val annotated = buildAnnotatedString {
                        item.text.split(Regex("\\s+")).forEachIndexed { i, word ->
                            val color: Color = when (result.marks.getOrNull(i)) {
                                "bad" -> palette.error
                                "miss" -> palette.error
                                "warn" -> warnColor
                                else -> palette.c()
                            }
                            // Every word, the last included, is followed by one space, so the
                            // original spacing is replaced by single spaces.
                            withStyle(SpanStyle(color = color)) {
                                append(word)
                                append(' ')
                            }
                        }
                    }
                    Text(annotated, fontSize = 22.sp, fontFamily = ReadingFont, lineHeight = 30.8.sp)
                }
            }
        }
        "feedback" -> {
            // A feedback row without a correction renders nothing.
            val line = item.fix
            if (line != null) {
                Column(
                    modifier.padding(start = 38.dp).padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    Text(translator(item.label), color = palette.d(), fontSize = 14.sp)
                    // The set is built by normalizing the whole original sentence and then
                    // splitting on single spaces, while each corrected chunk is normalized on its
                    // own. A word counts as unchanged only when both paths give the same string.
                    val target = Reading.normalize(line.from).split(' ').toSet()
                    // Words of the corrected sentence that the original did not contain are highlighted.
                    val annotated = buildAnnotatedString {
                        // Each match is a word plus its trailing whitespace, so appending the
                        // chunks rebuilds line.to with its spacing intact.
                        Regex("\\S+\\s*").findAll(line.to).forEach { match ->
                            val chunk = match.value
                            val normalized = Reading.normalize(chunk)
                            // A chunk that normalizes to an empty string is never highlighted,
                            // whatever it contains.
                            val color = if (normalized.isNotEmpty() && normalized !in target) badColor else palette.c()
                            // This repeats the colour test, so a new word is marked both by
                            // badColor and by an underline.
                            val decoration = if (normalized.isNotEmpty() && normalized !in target) TextDecoration.Underline else null
                            withStyle(SpanStyle(color = color, textDecoration = decoration)) { append(chunk) }
                        }
                    }
                    Text(
                        annotated,
                        fontSize = 22.sp,
                        fontWeight = D_2.W(),
                        fontFamily = ReadingFont,
                        lineHeight = 30.8.sp,
                    )
                    // The tip is optional and is shown only when it is non-empty.
                    if (line.tip.isNotEmpty()) {
                        Text(line.tip, color = palette.d(), fontSize = 18.sp)
                    }
                    // The listen button plays item.text, and its accessibility description reuses
                    // the same translated label.
                    Button(
                        translator("听一听"),
                        selection.playingRow == item,
                        { onItemClick(item, item.text) },
                        contentDescription = translator("听一听"),
                        style = ReadStyle.Inline,
                    )
                }
            }
        }
        "feedback-ok" -> Text(
            item.text,
            modifier.padding(start = 38.dp),
            color = palette.f(),
            fontSize = 14.sp,
            fontWeight = D_2.W(),
        )
        "word" -> {
            // A word row without a word renders nothing.
            val word = item.word
            if (word != null) {
                // The border colour follows the system dark theme rather than the palette.
                // Clipping comes before drawBehind, so the wordColor fill keeps the rounded
                // corners, and the padding comes last, so it only insets the content.
                Row(
                    modifier
                        .padding(start = 38.dp)
                        .border(
                            2.dp,
                            if (isSystemInDarkTheme()) Color(0xFFFFC800) else Color(0xFFF2B100),
                            RoundedCornerShape(16.dp),
                        )
                        .clip(RoundedCornerShape(16.dp))
                        .drawBehind { drawRect(wordColor) }
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // When no picture URL exists for the word and its type, the image is left out
                    // and the text column moves to the start of the row.
                    val artwork = WordPictures.url(word.en, word.type)
                    if (artwork != null) {
                        // The image loads only when image loading is allowed in the selection and
                        // the list-state check also permits it.
                        ProgressBarImage(
                            artwork,
                            modifier.size(WordPictureSize).clip(RoundedCornerShape(10.dp)),
                            ContentScale.Crop,
                            load = selection.loadImages && !typeface.e(),
                        )
                    }
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // The heading gets " · " plus the word type only when the type is
                        // non-empty, so an untyped word shows just the translated label.
                        Text(
                            translator("新词") + if (word.type.isNotEmpty()) " · " + word.type else "",
                            color = palette.g(),
                            fontSize = 14.sp,
                            fontWeight = D_2.U(),
                            letterSpacing = 0.4.sp,
                        )
                        // The word itself is set at 26, larger than the 22 used by lines elsewhere
                        // in the transcript.
                        TextStyledLine(word.en, 26, textTransform)
                        Text(word.zh, fontSize = 18.sp, fontWeight = D_2.V(), lineHeight = 27.sp)
                        // The row text is treated as an optional example sentence and shown under
                        // the translation.
                        if (item.text.isNotEmpty()) {
                            Text(
                                item.text,
                                color = palette.d(),
                                fontSize = 22.sp,
                                fontFamily = ReadingFont,
                                lineHeight = 30.8.sp,
                            )
                        }
                        FlowRow(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            // Unlike the other kinds, this button sends word.en, so tapping it
                            // plays the single word rather than the row text.
                            Button(
                                translator("听一听"),
                                selection.playingRow == item,
                                { onItemClick(item, word.en) },
                                style = ReadStyle.Inline,
                            )
                        }
                    }
                }
            }
        }
        "page" -> {
            // A page row without page data renders nothing.
            val page = item.page
            if (page != null) {
                // Clipping comes before the border, so the picture is cut to the same rounded 16dp
                // shape that the border outlines.
                Column(
                    modifier
                        .padding(start = 38.dp)
                        .widthIn(max = 280.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .border(2.dp, palette.e(), RoundedCornerShape(16.dp))
                ) {
                    val image = page.image
                    if (image != null) {
                        // The picture is cropped to a 1.6 aspect ratio, and BiasAlignment(0f,
                        // -0.3f) keeps the crop a little above centre.
                        AssetImage(
                            image,
                            null,
                            modifier.fillMaxWidth().aspectRatio(1.6f).graphicsLayer { clip = true },
                            BiasAlignment(0f, -0.3f),
                            ContentScale.Crop,
                        )
                    }
                    Column(
                        modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The page counter is a fixed English string and does not go through
                        // translator.
                        Text(
                            "Page ${page.page} / ${item.pageCount}",
                            color = palette.g(),
                            fontSize = 14.sp,
                            fontWeight = D_2.U(),
                            fontFamily = ReadingFont,
                        )
                        // All of the page's English sentences are joined with single spaces into
                        // one styled line.
                        TextStyledLine(page.sentences.joinToString(" ") { it.en }, 22, textTransform)
                        // The translation appears only when showTranslation is on and at least one
                        // sentence has Chinese text. Sentences without a translation still add an
                        // empty entry, and with it an extra space, to the joined string.
                        if (page.sentences.any { it.zh.isNotEmpty() } && showTranslation) {
                            val translated = page.sentences.joinToString(" ") { it.zh }
                            Text(translated, color = palette.d(), fontSize = 18.sp, lineHeight = 27.sp)
                        }
                        // align(Alignment.End) places the play button at the right edge of the
                        // page column.
                        SpeakButton(
                            onClick = { onItemClick(item, item.text) },
                            modifier = modifier.align(Alignment.End),
                            label = translator("播放原声"),
                            active = selection.playingRow == item,
                        )
                    }
                }
            }
        }
        "goal" -> statusBadge(translator(item.text), null)
        "quiz" -> {
            // A quiz row without a question renders nothing.
            val question = item.question
            if (question != null) {
                Column(
                    modifier
                        .padding(start = 38.dp)
                        .border(2.dp, palette.e(), RoundedCornerShape(18.dp))
                        .padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(question.title, fontSize = 20.sp, fontWeight = D_2.W())
                    for (option in question.options) {
                        // An option is shown with a picture only when selectedText has an entry
                        // for its id; that entry is passed on as the image source.
                        val teacherKey = item.selectedText[option.id]
                        if (teacherKey != null) {
                            ProgressBarImage(
                                teacherKey,
                                modifier.size(90.dp),
                                load = selection.loadImages && !typeface.e(),
                            )
                        }
                        val text = option.text
                        // Selected options are tinted ok-soft when correct and bad-soft when
                        // wrong. Unselected options keep the neutral palette background, so
                        // correctness stays hidden until an option is chosen.
                        val background = if (item.selected.contains(option.id)) {
                            if (option.ok) tokenColor("ok-soft") else tokenColor("bad-soft")
                        } else {
                            palette.i()
                        }
                        // The option text is drawn as a plain full-width block with no click
                        // handler here.
                        Text(
                            text,
                            modifier
                                .fillMaxWidth()
                                .background(background, RoundedCornerShape(12.dp))
                                .padding(12.dp),
                            fontSize = 18.sp,
                            fontFamily = ReadingFont,
                        )
                    }
                }
            }
        }
    }
}
