/*
 * Builds the arguments for one BookComposablesKt.showReadPage call from the captured page, book
 * state and read view. It skips this and calls composer.P() instead when the second invoke
 * argument and composer.B() allow. Two UiActionFunction objects are fetched through composer.K()
 * and created only when K() returns N.l_2.a, so later invocations reuse the stored instances.
 */
package app.book.ui;

import app.lesson.UiActionFunction;
import app.ui.home.BookComposablesKt;
import com.dalrenex.talk.core.BookState;
import com.dalrenex.talk.core.Stage;
import com.dalrenex.talk.core.booklearning.BookPageLine;
import com.dalrenex.talk.core.booklearning.BookReadView;

public final class ReadPageLambda implements Q2.e_2 {
    public final boolean $autoPlay;
    public final BookState $bookState;
    public final boolean $hasAudio;
    public final boolean $isLast;
    public final String $label;
    public final BookPageLine $page;
    public final BookReadView $readView;
    public final int $textSize;
    public final Q2.c_2 $textFormatter;

    public ReadPageLambda(BookPageLine page, boolean hasAudio, boolean autoPlay, int textSize, Q2.c_2 textFormatter, BookReadView readView, BookState bookState, String statusLabel, boolean isLast) {
        this.$page = page;
        this.$hasAudio = hasAudio;
        this.$autoPlay = autoPlay;
        this.$textSize = textSize;
        this.$textFormatter = textFormatter;
        this.$readView = readView;
        this.$bookState = bookState;
        this.$label = statusLabel;
        this.$isLast = isLast;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        N.p_2 composer = (N.p_2) obj;
        // skip when nothing changed and the composer allows skipping
        if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
            // Only the two low bits of the second argument are tested: a value of 6 has low bits 2
            // and can skip, while 7 has low bits 3 and takes the render branch.
            composer.P();
        } else {
            BookPageLine bookPageLine = this.$page;
            boolean bl = this.$hasAudio;
            boolean bl2 = this.$autoPlay;
            // bl3 is true only for a textSize above 8: 9 gives true, 8 gives false.
            boolean bl3 = this.$textSize > 8;
            String turnLabel = this.$readView.getTurnLabel();
            String formattedLabel = (String) this.$textFormatter.invoke(turnLabel);
            // bl4 is true only while the stage is READING or FEEDBACK and getThrough() is false; a
            // FEEDBACK stage with getThrough() true yields false.
            boolean bl4 = E2.D_2.n0(new Stage[]{Stage.READING, Stage.FEEDBACK}).contains(this.$bookState.getStage()) && !this.$bookState.getThrough();
            // callbacks are remembered so they survive recomposition
            composer.V(-1684571065);
            Object object = composer.K();
            N.U_2 empty = N.l_2.a;
            if (object == empty) {
                object = new UiActionFunction(10);
                composer.f0(object);
            }
            Q2.c_2 function1 = (Q2.c_2) object;
            composer.p(false);
            Z.n_2 companion = Z.n_2.a;
            composer.V(-1684569753);
            Object object2 = composer.K();
            if (object2 == empty) {
                object2 = new UiActionFunction(11);
                composer.f0(object2);
            }
            Q2.c_2 function12 = (Q2.c_2) object2;
            composer.p(false);
            // The second cached function is not passed to showReadPage directly but goes through
            // F0.l_2.a with Z.n_2.a to form the modifier argument.
            Z.q_2 modifier = F0.l_2.a(companion, function12);
            BookComposablesKt.showReadPage(bookPageLine, bl, bl2, false, bl3, formattedLabel, bl4, this.$label, function1, modifier, true, this.$isLast, 0, composer, 100666368, 6, 4096);
        }
        return D2.n_2.a;
    }
}
