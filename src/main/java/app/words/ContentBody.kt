/*
 * Builds the scrolling body of a word-learning screen from a LearningSession and a LearningMode.
 * renderBody picks one view: a loading placeholder, the finished word list, an error message, the
 * learn card, or a task layout. The task layout is built from renderPrompt, renderKindBody and
 * renderCard. Each callback handed down calls a session method with the same ActionHost, so taps
 * in the cards go back to the session. choicesBelow decides whether renderKindBody or the outer
 * task column draws the answer keys, so they appear at most once.
 */
package app.words

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.actions.ActionHost
import app.cards.LearnCard
import app.cards.PageImage
import app.cards.PictureImage
import app.cards.PlayWordQuestion
import app.cards.ShowKey
import app.cards.SpeakButton
import app.cards.WordPrompt
import app.cards.renderTaskLine
import app.cards.showFinished
import app.cards.showSpelling
import app.common.LoadingPlaceholder
import app.common.pageScroll
import app.common.rememberPageScroll
import app.notes.NoteState
import app.screen.ScreenInfo
import app.ui.trackPosition
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordKind
import com.dalrenex.talk.core.words.WordQueue
import com.dalrenex.talk.core.words.WordVocabulary
import com.dalrenex.talk.core.words.questionCopy
import com.dalrenex.talk.core.words.wordKey

/** Shows the answer keys of the current task. */
@Composable
internal fun renderCard(
    word: MemoryWord,
    session: LearningSession,
    mode: LearningMode,
    actions: ActionHost?,
    imageContent: @Composable (String) -> Unit,
) {
    val kind = session.kind
    val parts = session.parts
    val result = session.result
    // The key comes from the card of the current item and is null when there is no current item or
    // it has no card.
    val key = session.current()?.card?.key
    // The answer callback passes the chosen value to session.answer along with the action host.
    ShowKey(word, kind, parts, mode, result, { session.answer(it, actions) }, imageContent, key)
}

/**
 * Shows the word question with a play control. It passes whether the "word" action is busy, and
 * playing goes through session.playWord.
 */
@Composable
internal fun renderPrompt(
    word: MemoryWord,
    session: LearningSession,
    actions: ActionHost?,
    tr: (String) -> String,
) {
    PlayWordQuestion(word, session.kind, session.isActionBusy("word"), { session.playWord(actions) }, tr)
}

/** Shows the body for the current task kind, followed by the answer keys unless they are shown below. */
@Composable
internal fun renderKindBody(
    session: LearningSession,
    word: MemoryWord,
    mode: LearningMode,
    showTranslation: Boolean,
    actions: ActionHost?,
    tr: (String) -> String,
    choicesBelow: Boolean,
    imageContent: @Composable (String) -> Unit,
) {
    // Kinds other than RECALL, CLOZE, LISTEN and SPELL draw nothing here, so only the answer keys
    // below may appear for them.
    when (session.kind) {
        WordKind.RECALL -> WordPrompt(word, mode == LearningMode.FEEDBACK, showTranslation)
        WordKind.CLOZE, WordKind.LISTEN -> SpeakButton(
            word.en,
            { session.speakWord(actions) },
            session.isActionBusy("word"),
            label = tr("\u542c\u53d1\u97f3"),
        )
        // When session.spelling is null, nothing is drawn for SPELL. No keys follow it either,
        // because the check below excludes SPELL.
        WordKind.SPELL -> session.spelling?.let { spelling ->
            showSpelling(
                spelling,
                mode,
                session.result?.correct,
                { session.typeLetter(it, actions) },
                session::undo,
                session.spellInput.current(),
            )
        }
        else -> Unit
    }
    // The spelling input takes the place of the answer keys. When choicesBelow is true, renderBody
    // draws the keys after the whole task instead, so they are not drawn twice.
    if (session.kind != WordKind.SPELL && !choicesBelow) {
        renderCard(word, session, mode, actions, imageContent)
    }
}

/**
 * Declared on ColumnScope so that Modifier.weight(1f) can give this body the remaining height of
 * the parent column. This holds for both the placeholder and the scrolling column.
 */
@Composable
internal fun ColumnScope.renderBody(
    mode: LearningMode,
    tr: (String) -> String,
    wide: Boolean,
    hPad: Dp,
    compact: Boolean,
    gap: Dp,
    session: LearningSession,
    colors: ColorScheme,
    queue: WordQueue?,
    showTranslation: Boolean,
    onWordAction: (String) -> Unit,
    actions: ActionHost?,
    imageContent: @Composable (String) -> Unit,
    word: MemoryWord?,
    sideImage: Boolean,
    choicesBelow: Boolean,
    pageZoom: Float,
    screen: ScreenInfo,
) {
    // Loading returns before the scroll column is created, so the placeholder fills the weighted
    // space on its own.
    if (mode == LearningMode.LOADING) {
        LoadingPlaceholder(tr("\u6b63\u5728\u52a0\u8f7d\u2026"), Modifier.weight(1f).fillMaxWidth(), tag = "words")
        return
    }
    // The width cap includes the horizontal padding. When wide with hPad = 24.dp, the cap is
    // 928.dp, which leaves 880.dp of content. Otherwise the whole column is capped at 480.dp,
    // padding included.
    Column(
        modifier = Modifier
            .weight(1f)
            .widthIn(max = if (wide) hPad * 2 + 880.dp else 480.dp)
            .fillMaxWidth()
            .align(Alignment.CenterHorizontally)
            .pageScroll(rememberPageScroll())
            .padding(start = hPad, top = 8.dp, end = hPad, bottom = if (compact) 10.dp else 20.dp),
        verticalArrangement = Arrangement.spacedBy(gap),
    ) {
        when (mode) {
            LearningMode.END -> {
                // A null queue gives an empty list, so the finished view still renders.
                val words = queue?.items?.map { it.word } ?: emptyList()
                showFinished(words, showTranslation, onWordAction, { session.openWord(it, actions) }, imageContent, tr)
            }
            // The session message goes through tr before it is shown.
            LearningMode.ERROR -> Text(tr(session.message), color = colors.onSurfaceVariant)
            else -> {
                // A null word or REPORT mode leaves the scroll column empty.
                if (word != null && mode != LearningMode.REPORT) {
                    // Quick items get the timer above the task content.
                    if (session.current()?.quick == true) showQuickTimer(session)
                    if (session.kind == WordKind.LEARN) {
                        val isNew = session.current()?.isNew == true
                        // An item counts as a drill either by its own flag or because a card is
                        // attached to it.
                        val drill = session.current()?.drill == true || session.current()?.card != null
                        val focusedPart = session.currentPart()
                        val en = word.en
                        val edit = session.noteEdit
                        // While a note is being edited, the word and notes come from the edit
                        // state, so unsaved text stays visible.
                        val notesWord = if (edit.isEditing()) edit.word else session.notesWord
                        // Notes only belong to the card when they were taken for this word.
                        val notes = if (wordKey(notesWord ?: "") == wordKey(en)) {
                            if (edit.isEditing()) edit.notes else session.notes
                        } else {
                            NoteState()
                        }
                        // Related words are looked up among the session's unique words only.
                        val linkedWords = WordVocabulary.related(word.en, session.uniqueWords())
                        // The known, unknown and next callbacks each forward the action host to
                        // the session. Saving notes needs only the new note value.
                        LearnCard(
                            word, isNew, drill, showTranslation, focusedPart, notes, linkedWords, onWordAction,
                            { session.markKnown(actions) },
                            { session.markUnknown(actions) },
                            { session.next(actions) },
                            { session.saveNotes(it) },
                            imageContent, tr,
                        )
                    } else if (actions != null && actions.lookup("task") == null) {
                        // The host has no "task" entry: nothing to show.
                    } else {
                        // isNew and drill are worked out the same way as in the LEARN branch.
                        val isNew = session.current()?.isNew == true
                        val drill = session.current()?.drill == true || session.current()?.card != null
                        // questionCopy returns a pair, and only its first value is used as the
                        // task line text.
                        renderTaskLine(isNew, drill, questionCopy(session.kind, word).first, tr)
                        // The test tag joins the word key and the kind's wire value, as
                        // "words-current-task:<key>:<wire>". This lets each word and kind pair be
                        // found on its own.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .trackPosition()
                                .testTag("words-current-task:" + word.key + ":" + session.kind.wire),
                            verticalArrangement = Arrangement.spacedBy(gap),
                        ) {
                            // Only CLOZE and SPELL have art: a page image for CLOZE and a picture
                            // for SPELL.
                            val displayArt = when (session.kind) {
                                WordKind.CLOZE -> word.pageImage
                                WordKind.SPELL -> word.picture
                                else -> null
                            }
                            // The side-by-side layout needs both a wide or side-image screen and
                            // some art. Without art, the stacked layout is used even on wide
                            // screens.
                            if ((wide || sideImage) && displayArt != null) {
                                Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                                    // The weights 0.85 and 1.15 split the row width about 42.5% to
                                    // 57.5% between the art and the text.
                                    Box(Modifier.weight(0.85f), contentAlignment = Alignment.Center) {
                                        if (session.kind == WordKind.CLOZE) {
                                            PageImage(displayArt, Modifier.fillMaxWidth(), pageZoom, imageContent)
                                        } else {
                                            // The picture is capped at 180.dp on compact screens
                                            // and 220.dp otherwise. It fills its box up to that
                                            // cap.
                                            PictureImage(
                                                displayArt,
                                                Modifier
                                                    .widthIn(max = if (screen.isCompact()) 180.dp else 220.dp)
                                                    .fillMaxWidth(),
                                                image = imageContent,
                                            )
                                        }
                                    }
                                    // The prompt and the kind body stack in the wider right-hand
                                    // column.
                                    Column(Modifier.weight(1.15f), verticalArrangement = Arrangement.spacedBy(gap)) {
                                        renderPrompt(word, session, actions, tr)
                                        renderKindBody(session, word, mode, showTranslation, actions, tr, choicesBelow, imageContent)
                                    }
                                }
                            } else {
                                // The stacked order is prompt first, then any art, then the kind
                                // body.
                                renderPrompt(word, session, actions, tr)
                                if (displayArt != null) {
                                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                                        if (session.kind == WordKind.CLOZE) {
                                            PageImage(displayArt, Modifier.fillMaxWidth(), pageZoom, imageContent)
                                        } else {
                                            // BoxWithConstraints supplies maxWidth, so the picture
                                            // takes the full width it is given here with no cap.
                                            BoxWithConstraints {
                                                PictureImage(displayArt, Modifier.width(maxWidth), image = imageContent)
                                            }
                                        }
                                    }
                                }
                                renderKindBody(session, word, mode, showTranslation, actions, tr, choicesBelow, imageContent)
                            }
                            // Runs after either layout, so with choicesBelow the keys always end
                            // the task column.
                            if (choicesBelow) {
                                renderCard(word, session, mode, actions, imageContent)
                            }
                        }
                    }
                }
            }
        }
    }
}
