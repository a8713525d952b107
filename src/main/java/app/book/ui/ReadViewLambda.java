/*
 * Captures the arguments for one BookTaskUiKt.controlBar call and repeats it whenever invoke
 * receives a new N.p_2 object; both switch branches are identical, so mode has no effect. The
 * boolean parameter bookState is kept in $bookState and onDismiss in onLongClick, and the call
 * passes every field in the constructor's parameter order.
 */
package app.book.ui;

import app.lesson.AppUi;
import com.dalrenex.talk.core.booklearning.BookReadView;

public final class ReadViewLambda implements Q2.e_2 {
    public final boolean $bookState;
    public final Q2.c_2 $onClick;
    public final AppUi pageSpec;
    public final int mode;
    public final Q2.c_2 onLongClick;
    public final BookReadView readView;
    public final boolean styleSpec;
    public final boolean text;
    public final boolean lineSpec;
    public final boolean word;
    public final int word2;

    public ReadViewLambda(AppUi pageSpec, BookReadView readView, boolean bookState, Q2.c_2 onClick, Q2.c_2 onDismiss, boolean word, boolean text, boolean lineSpec, boolean styleSpec, int word2, int mode) {
        this.mode = mode;
        this.pageSpec = pageSpec;
        this.readView = readView;
        this.$bookState = bookState;
        this.$onClick = onClick;
        this.onLongClick = onDismiss;
        this.word = word;
        this.text = text;
        this.lineSpec = lineSpec;
        this.styleSpec = styleSpec;
        this.word2 = word2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                N.p_2 composerImpl = (N.p_2)obj;
                ((Number)obj2).intValue();
                // The second argument is cast to Number only for its side effect of throwing on
                // null or a non-number. word2 holds the flags and reaches N.d_2.a0 with its lowest
                // bit set, so 0 becomes 1.
                BookTaskUiKt.controlBar(this.pageSpec, this.readView, this.$bookState, this.$onClick, this.onLongClick, this.word, this.text, this.lineSpec, this.styleSpec, composerImpl, N.d_2.a0(this.word2 | 1));
                return D2.n_2.a;
            default:
                N.p_2 composerImpl2 = (N.p_2)obj;
                ((Number)obj2).intValue();
                BookTaskUiKt.controlBar(this.pageSpec, this.readView, this.$bookState, this.$onClick, this.onLongClick, this.word, this.text, this.lineSpec, this.styleSpec, composerImpl2, N.d_2.a0(this.word2 | 1));
                return D2.n_2.a;
        }
    }
}
