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
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Callback for six card views. kind picks the call and the casts applied to subject, first, second
 * and third. A field of the wrong type fails only when invoke runs.
 */
public final class WordCardLambda implements Function2 {
    public final boolean enabled;
    public final int kind;
    public final Object subject;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int flags;

    public WordCardLambda(MemoryWord word, WordKind add, boolean enabled, Function0 onAdd, Function1 onOpen, int flags) {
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
     * Field order differs from the parameters: topResult goes into first, placementState into
     * second and state into subject. Case 1 reads them back that way.
     */
    public WordCardLambda(PlacementView topResult, PlacementState placementState, AppUi state, boolean enabled, Function0 onNext, int flags) {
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
     * The two general constructors differ in where enabled sits. Check the argument order against
     * the case that will read the fields.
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

    public WordCardLambda(Object subject, boolean enabled, Object first, Object second, Function1 third, int flags, int kind) {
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
        Composer composer;
        Object result;
        switch (this.kind) {
            case 0: {
                composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Each branch sets the lowest bit of flags before a0. changedValue is only unboxed
                // or null-checked.
                StudyScreensKt.showContentState((AppUi) this.subject, (LearningViewModel) this.first, (List) this.second, this.enabled, (ShelfBook) this.third, composer, changedBits);
                result = Unit.INSTANCE;
                break;
            }
            case 1: {
                composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int changedBits = RecomposeScopeImplKt.updateChangedFlags((this.flags | 1));
                ReaderScreensKt.bookReadView((PlacementView) this.first, (PlacementState) this.second, (AppUi) this.subject, this.enabled, (Function0) this.third, composer, changedBits);
                result = Unit.INSTANCE;
                break;
            }
            case 2: {
                composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                UiHelpers.showMembershipStrip((TinaUi) this.subject, (TinaMessages) this.first, (Function0) this.second, this.enabled, (Function1) this.third, composer, changedBits);
                result = Unit.INSTANCE;
                break;
            }
            case 3: {
                composer = (Composer) composerValue;
                ((Integer) changedValue).getClass();
                int changedBits = RecomposeScopeImplKt.updateChangedFlags((this.flags | 1));
                Function1 onTranslationToggle = (Function1) this.second;
                Function1 onAskDoubt = (Function1) this.third;
                BookTaskUiKt.teacherLineWithAvatar((TranscriptRow) this.subject, this.enabled, (String) this.first, onTranslationToggle, onAskDoubt, composer, changedBits);
                result = Unit.INSTANCE;
                break;
            }
            case 4: {
                composer = (Composer) composerValue;
                ((Integer) changedValue).getClass();
                int changedBits = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                WordLevel level = (WordLevel) this.subject;
                Modifier modifier = (Modifier) this.second;
                Function1 onSelect = (Function1) this.third;
                // first is cast to Function0 and passed third, after enabled.
                WordComposables.showLevelCard(level, enabled, (Function0) this.first, modifier, onSelect, composer, changedBits);
                result = Unit.INSTANCE;
                break;
            }
            // Kind 5 from the first constructor and any kind above 5 land here.
            default: {
                composer = (Composer) composerValue;
                ((Integer) changedValue).getClass();
                int changedBits = RecomposeScopeImplKt.updateChangedFlags((this.flags | 1));
                Function0 onAdd = (Function0) this.second;
                Function1 onOpen = (Function1) this.third;
                WordCardsKt.PlayWordQuestion((MemoryWord) this.subject, (WordKind) this.first, this.enabled, onAdd, onOpen, composer, changedBits);
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
