/*
 * Wraps one of six card calls as a two-argument callback, chosen by kind: 0 showContentState, 1
 * bookReadView, 2 showMembershipStrip, 3 teacherLineWithAvatar, 4 showLevelCard, and anything else
 * PlayWordQuestion. The four object slots subject, first, second and third hold different types
 * per kind and are cast back in invoke. A slot of the wrong type therefore fails with
 * ClassCastException only when the callback runs. Every branch passes flags with its low bit set
 * through N.d_2.a0 and returns D2.n_2.a.
 */
package app.lesson;

import com.dalrenex.talk.core.ShelfBook;
import com.dalrenex.talk.core.words.MemoryWord;
import com.dalrenex.talk.core.words.WordKind;
import com.dalrenex.talk.core.words.WordLevel;
import com.dalrenex.talk.data.TinaMessages;
import com.dalrenex.talk.data.TinaUi;

import java.util.List;

import app.lesson2.TranscriptRow;
import app.placement.PlacementState;
import app.placement.PlacementView;
import app.reader.ReaderScreensKt;
import app.study.StudyScreensKt;
import app.book.ui.BookTaskUiKt;
import app.ui.UiHelpers;
import app.words.ui.WordCardsKt;
import app.words.ui.WordComposables;

public final class WordCardLambda implements Q2.e_2 {
    public final boolean enabled;
    public final int kind;
    public final Object subject;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int flags;

    /**
     * Fixes kind at 5, which invoke handles in its default branch. The word goes in subject, its
     * kind in first, onAdd in second and onOpen in third.
     */
    public WordCardLambda(MemoryWord word, WordKind add, boolean enabled, Q2.a_2 onAdd, Q2.c_2 onOpen, int flags) {
        super();
        this.kind = 5;
        this.subject = word;
        this.first = add;
        this.enabled = enabled;
        this.second = onAdd;
        this.third = onOpen;
        this.flags = flags;
    }

    /**
     * Fixes kind at 1. topResult goes into first and the AppUi into subject, the same slots case 1
     * reads them from.
     */
    public WordCardLambda(PlacementView topResult, PlacementState placementState, AppUi state, boolean enabled, Q2.a_2 onNext, int flags) {
        super();
        this.kind = 1;
        this.first = topResult;
        this.second = placementState;
        this.subject = state;
        this.enabled = enabled;
        this.third = onNext;
        this.flags = flags;
    }

    /**
     * Takes enabled fourth. The next constructor takes it second and types its third slot as
     * Q2.c_2, so the position of the boolean tells the two overloads apart.
     */
    public WordCardLambda(Object subject, Object first, Object second, boolean enabled, Object third, int flags, int kind) {
        super();
        this.kind = kind;
        this.subject = subject;
        this.first = first;
        this.second = second;
        this.enabled = enabled;
        this.third = third;
        this.flags = flags;
    }

    /**
     * Both generic constructors fill the same slots and differ only in argument order. The slot
     * each value lands in, not the constructor used, decides what invoke reads.
     */
    public WordCardLambda(Object subject, boolean enabled, Object first, Object second, Q2.c_2 third, int flags, int kind) {
        super();
        this.kind = kind;
        this.subject = subject;
        this.enabled = enabled;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        N.p_2 composer;
        Object result;
        switch (this.kind) {
            case 0: {
                composer = (N.p_2) composerValue;
                ((Integer) changedValue).intValue();
                // changedValue is only unboxed, which rejects null or non-Integer input. The bits
                // come from the stored flags with the low bit set: flags 6 becomes 7 before a0.
                int changedBits = N.d_2.a0(this.flags | 1);
                StudyScreensKt.showContentState((AppUi) this.subject, (BookViewModel) this.first, (List) this.second, this.enabled, (ShelfBook) this.third, composer, changedBits);
                result = D2.n_2.a;
                break;
            }
            case 1: {
                composer = (N.p_2) composerValue;
                ((Integer) changedValue).intValue();
                int changedBits = N.d_2.a0((this.flags | 1));
                ReaderScreensKt.bookReadView((PlacementView) this.first, (PlacementState) this.second, (AppUi) this.subject, this.enabled, (Q2.a_2) this.third, composer, changedBits);
                result = D2.n_2.a;
                break;
            }
            case 2: {
                composer = (N.p_2) composerValue;
                ((Integer) changedValue).intValue();
                int changedBits = N.d_2.a0(this.flags | 1);
                UiHelpers.showMembershipStrip((TinaUi) this.subject, (TinaMessages) this.first, (Q2.a_2) this.second, this.enabled, (Q2.c_2) this.third, composer, changedBits);
                result = D2.n_2.a;
                break;
            }
            case 3: {
                composer = (N.p_2) composerValue;
                ((Integer) changedValue).getClass();
                int changedBits = N.d_2.a0((this.flags | 1));
                Q2.c_2 onTranslationToggle = (Q2.c_2) this.second;
                Q2.c_2 onAskDoubt = (Q2.c_2) this.third;
                // The second slot holds the translation toggle and the third the doubt handler,
                // both Q2.c_2; first must be a String.
                BookTaskUiKt.teacherLineWithAvatar((TranscriptRow) this.subject, this.enabled, (String) this.first, onTranslationToggle, onAskDoubt, composer, changedBits);
                result = D2.n_2.a;
                break;
            }
            case 4: {
                composer = (N.p_2) composerValue;
                ((Integer) changedValue).getClass();
                int changedBits = N.d_2.a0(this.flags | 1);
                WordLevel level = (WordLevel) this.subject;
                Z.q_2 modifier = (Z.q_2) this.second;
                Q2.c_2 onSelect = (Q2.c_2) this.third;
                // Here first holds a Q2.a_2 and second a Z.q_2, and subject must be a WordLevel.
                WordComposables.showLevelCard(level, enabled, (Q2.a_2) this.first, modifier, onSelect, composer, changedBits);
                result = D2.n_2.a;
                break;
            }
            default: {
                composer = (N.p_2) composerValue;
                ((Integer) changedValue).getClass();
                int changedBits = N.d_2.a0((this.flags | 1));
                Q2.a_2 onAdd = (Q2.a_2) this.second;
                Q2.c_2 onOpen = (Q2.c_2) this.third;
                WordCardsKt.PlayWordQuestion((MemoryWord) this.subject, (WordKind) this.first, this.enabled, onAdd, onOpen, composer, changedBits);
                result = D2.n_2.a;
                break;
            }
        }
        return result;
    }
}
