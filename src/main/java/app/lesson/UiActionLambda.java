package app.lesson;

import app.assessment.HomeScreenKt;
import app.book.ui.BookPageUtils;
import app.book.ui.BookQuizComponents;
import app.book.ui.BookTaskUiKt;
import app.book.ui.FeatureCard;
import app.composables.LearningSurface;
import app.composables.ScreenHostKt;
import app.keys.HomeScreensKt;
import app.lesson2.TranscriptRow;
import app.words.WordsMilestone;
import com.dalrenex.talk.core.BookThroughStamp;
import com.dalrenex.talk.core.MapSectionGroup;
import com.dalrenex.talk.core.words.ListedWord;
import com.dalrenex.talk.core.words.VocabularyBook;
import com.dalrenex.talk.data.TinaUi;

import java.util.LinkedHashMap;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import androidx.compose.ui.graphics.Color;
import com.google.gson.JsonObject;

/**
 * A two-argument callback shared by twelve call sites. Kind chooses the target function and the
 * casts applied to target, first and second.
 */
public final class UiActionLambda implements Function2 {
    public final int kind;
    public final Object target;
    public final Object second;
    public final Object first;
    public final int flags;

    /**
     * This constructor takes (target, second, first) and requires second to be a Function1. The later
     * constructor takes (target, first, second) with no type limit.
     */
    public UiActionLambda(Object obj, Function1 function1, Object obj2, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.second = function1;
        this.first = obj2;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Most cases pass first before second. Cases 5 and 6 pass them the other way round.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                int i = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                r3.d_2.o((MapSectionGroup) this.target, (Function0) this.first, (Function1) this.second, composer, i);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                HomeScreenKt.TinaCard((TinaUi) this.target, (Function0) this.first, (Function1) this.second, composer2, i2);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Second must be a LinkedHashMap here, so this kind can only be built with the
                // all-Object constructor.
                ScreenHostKt.renderOrderedSlots((LearningSurface) this.target, (String) this.first, (LinkedHashMap) this.second, composer3, i3);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i4 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ScreenHostKt.renderScreenWithState((ComposableLambda) this.target, (ComposableLambda) this.first, (ComposableLambda) this.second, composer4, i4);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i5 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                BookPageUtils.drawFeatureCard((FeatureCard) this.target, (Modifier) this.first, (Function4) this.second, composer5, i5);
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i6 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Second is passed before first. Both are cast to Function1, so swapping them at
                // construction would not be caught by any cast.
                BookTaskUiKt.readingResult((TranscriptRow) this.target, (Function1) this.second, (Function1) this.first, composer6, i6);
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i7 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Second is passed before first again. Here second must be a Function1 and first a
                // Modifier.
                BookQuizComponents.StampView((BookThroughStamp) this.target, (Function1) this.second, (Modifier) this.first, composer7, i7);
                return Unit.INSTANCE;
            case 7:
                Composer composer8 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i8 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                HomeScreensKt.SvgIcon((String) this.target, (Modifier) this.first, (Color) this.second, composer8, i8);
                return Unit.INSTANCE;
            case 8:
                Composer composer9 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i9 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Y2.k_2.B((String) this.target, (String) this.first, (Modifier) this.second, composer9, i9);
                return Unit.INSTANCE;
            case 9:
                Composer composer10 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i10 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Y2.a_2.p((ListedWord) this.target, (Function0) this.first, (Modifier) this.second, composer10, i10);
                return Unit.INSTANCE;
            case 10:
                Composer composer11 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i11 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Y2.a_2.t((VocabularyBook) this.target, (JsonObject) this.first, (Function1) this.second, composer11, i11);
                return Unit.INSTANCE;
            // Every kind above 10, and any negative kind, falls through to the milestone view.
            default:
                Composer composer12 = (Composer) obj;
                ((Integer) obj2).intValue();
                int i12 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Y2.a_2.u((WordsMilestone) this.target, (Function0) this.first, (Function1) this.second, composer12, i12);
                return Unit.INSTANCE;
        }
    }

    /**
     * Kinds whose second is not a Function1 (2, 3, 4, 7, 8, 9) must use this constructor.
     */
    public UiActionLambda(Object obj, Object obj2, Object obj3, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.first = obj2;
        this.second = obj3;
        this.flags = i;
    }
}
