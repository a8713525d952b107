/*
 * Re-runs one of twelve composable calls, chosen by kind, each taking three captured objects plus
 * the composer from invoke and the captured flags word. target always goes first, and first and
 * second usually follow in that order, but kinds 5 and 6 pass second before first. The two
 * constructors place their middle arguments differently, so the field a value lands in depends on
 * which constructor built the object.
 */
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

public final class UiActionLambda implements Q2.e_2 {
    public final int kind;
    public final Object target;
    public final Object second;
    public final Object first;
    public final int flags;

    /**
     * Stores its second parameter in second and its third in first, the opposite of the
     * constructor at the end of the class. E.g. new UiActionLambda(g, c, a, f, 0) stores a in
     * first and c in second, so kind 0 calls r3.d_2.o(g, a, c, ...).
     */
    public UiActionLambda(Object obj, Q2.c_2 function1, Object obj2, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.second = function1;
        this.first = obj2;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                N.p_2 composer = (N.p_2) obj;
                ((Integer) obj2).getClass();
                // Every branch sets bit 0 of flags before N.d_2.a0 and only casts the second
                // invoke argument to Integer, which throws for any other type.
                int i = N.d_2.a0(this.flags | 1);
                // r3.d_2.o takes first as a Q2.a_2 and second as a Q2.c_2, so whichever
                // constructor is used must put the Q2.c_2 into second.
                r3.d_2.o((MapSectionGroup) this.target, (Q2.a_2) this.first, (Q2.c_2) this.second, composer, i);
                return D2.n_2.a;
            case 1:
                N.p_2 composer2 = (N.p_2) obj;
                ((Integer) obj2).getClass();
                int i2 = N.d_2.a0(this.flags | 1);
                HomeScreenKt.TinaCard((TinaUi) this.target, (Q2.a_2) this.first, (Q2.c_2) this.second, composer2, i2);
                return D2.n_2.a;
            case 2:
                N.p_2 composer3 = (N.p_2) obj;
                ((Integer) obj2).getClass();
                int i3 = N.d_2.a0(this.flags | 1);
                ScreenHostKt.renderOrderedSlots((LearningSurface) this.target, (String) this.first, (LinkedHashMap) this.second, composer3, i3);
                return D2.n_2.a;
            case 3:
                N.p_2 composer4 = (N.p_2) obj;
                ((Integer) obj2).getClass();
                int i4 = N.d_2.a0(this.flags | 1);
                // All three slots are V.b_2 values of the same type, so swapping first and second
                // would compile but change which content goes where.
                ScreenHostKt.renderScreenWithState((V.b_2) this.target, (V.b_2) this.first, (V.b_2) this.second, composer4, i4);
                return D2.n_2.a;
            case 4:
                N.p_2 composer5 = (N.p_2) obj;
                ((Integer) obj2).getClass();
                int i5 = N.d_2.a0(this.flags | 1);
                BookPageUtils.drawFeatureCard((FeatureCard) this.target, (Z.q_2) this.first, (Q2.g_2) this.second, composer5, i5);
                return D2.n_2.a;
            case 5:
                N.p_2 composer6 = (N.p_2) obj;
                ((Integer) obj2).intValue();
                int i6 = N.d_2.a0(this.flags | 1);
                // Unlike most kinds, second is passed before first, so both Q2.c_2 callbacks must
                // sit in the fields matching readingResult's parameter order.
                BookTaskUiKt.readingResult((TranscriptRow) this.target, (Q2.c_2) this.second, (Q2.c_2) this.first, composer6, i6);
                return D2.n_2.a;
            case 6:
                N.p_2 composer7 = (N.p_2) obj;
                ((Integer) obj2).intValue();
                int i7 = N.d_2.a0(this.flags | 1);
                // second again precedes first: the Q2.c_2 from second goes in the middle and the
                // Z.q_2 from first goes last.
                BookQuizComponents.StampView((BookThroughStamp) this.target, (Q2.c_2) this.second, (Z.q_2) this.first, composer7, i7);
                return D2.n_2.a;
            case 7:
                N.p_2 composer8 = (N.p_2) obj;
                ((Integer) obj2).getClass();
                int i8 = N.d_2.a0(this.flags | 1);
                HomeScreensKt.SvgIcon((String) this.target, (Z.q_2) this.first, (g0.w_2) this.second, composer8, i8);
                return D2.n_2.a;
            case 8:
                N.p_2 composer9 = (N.p_2) obj;
                ((Integer) obj2).intValue();
                int i9 = N.d_2.a0(this.flags | 1);
                // Both target and first are Strings here, so mixing them up is not caught by the
                // casts.
                Y2.k_2.B((String) this.target, (String) this.first, (Z.q_2) this.second, composer9, i9);
                return D2.n_2.a;
            case 9:
                N.p_2 composer10 = (N.p_2) obj;
                ((Integer) obj2).getClass();
                int i10 = N.d_2.a0(this.flags | 1);
                Y2.a_2.p((ListedWord) this.target, (Q2.a_2) this.first, (Z.q_2) this.second, composer10, i10);
                return D2.n_2.a;
            case 10:
                N.p_2 composer11 = (N.p_2) obj;
                ((Integer) obj2).getClass();
                int i11 = N.d_2.a0(this.flags | 1);
                Y2.a_2.t((VocabularyBook) this.target, (v2.r) this.first, (Q2.c_2) this.second, composer11, i11);
                return D2.n_2.a;
            // Any kind above 10 lands here and needs target to be a WordsMilestone, or the cast
            // throws.
            default:
                N.p_2 composer12 = (N.p_2) obj;
                ((Integer) obj2).intValue();
                int i12 = N.d_2.a0(this.flags | 1);
                Y2.a_2.u((WordsMilestone) this.target, (Q2.a_2) this.first, (Q2.c_2) this.second, composer12, i12);
                return D2.n_2.a;
        }
    }

    /**
     * Stores its second parameter in first and its third in second, the reverse of the Q2.c_2
     * constructor above.
     */
    public UiActionLambda(Object obj, Object obj2, Object obj3, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.first = obj2;
        this.second = obj3;
        this.flags = i;
    }
}
