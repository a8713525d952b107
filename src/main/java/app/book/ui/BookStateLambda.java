/*
 * Wraps one of two calls with fixed arguments. The first constructor sets mode 0 and leads to
 * BookTaskUiKt.teacherLineDetailed for a BookTeacherLine; the second sets mode 1 and leads to
 * BookQuizComponents.WordCard for a BookState and Word. Both constructors reuse the same fields,
 * several typed Object or D2.c_2, and invoke casts them back to the types that constructor took,
 * passing them in the constructor's parameter order.
 */
package app.book.ui;

import app.lesson.AppUi;
import com.dalrenex.talk.core.BookState;
import com.dalrenex.talk.core.BookTeacherLine;
import com.dalrenex.talk.core.Word;

public final class BookStateLambda implements Q2.e_2 {
    public final D2.c_2 onDismiss;
    public final Object wordOrLine;
    public final boolean spec;
    public final boolean spec2;
    public final String index;
    public final Q2.c_2 onClick;
    public final Q2.c_2 onLongClick;
    public final int mode;
    public final Object scope;
    public final Object bookState;
    public final int flags;

    public BookStateLambda(BookTeacherLine line, AppUi pageSpec, String index, boolean spec, boolean spec2, Q2.c_2 onClick, Q2.c_2 onLongClick, V.b_2 scope, Q2.a_2 onDismiss, int flags) {
        this.mode=0;
        this.bookState = line;
        this.wordOrLine = pageSpec;
        this.index = index;
        this.spec = spec;
        this.spec2 = spec2;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.scope = scope;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    /**
     * In this form the parameters land in fields of other names: code goes to index, index to
     * onClick, onClick to onLongClick, onLongClick to scope, and the boolean scope to spec2.
     */
    public BookStateLambda(BookState bookState, Word sentence, boolean livingRoom, String code, Q2.c_2 index, Q2.c_2 onClick, Z.q_2 onLongClick, boolean scope, Q2.e_2 onDismiss, int flags) {
        this.mode=1;
        this.bookState = bookState;
        this.wordOrLine = sentence;
        this.spec = livingRoom;
        this.index = code;
        this.onClick = index;
        this.onLongClick = onClick;
        this.scope = onLongClick;
        this.spec2 = scope;
        this.onDismiss = onDismiss;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                N.p_2 composerImpl = (N.p_2)obj;
                ((Number)obj2).intValue();
                // The casts match because mode is set only by the constructor that stored those
                // types; flags gets its lowest bit set, so 4 is passed to N.d_2.a0 as 5.
                BookTaskUiKt.teacherLineDetailed((BookTeacherLine)this.bookState, (AppUi)this.wordOrLine, this.index, this.spec, this.spec2, this.onClick, this.onLongClick, (V.b_2)this.scope, (Q2.a_2)this.onDismiss, composerImpl, N.d_2.a0(this.flags | 1));
                return D2.n_2.a;
            default:
                N.p_2 composerImpl2 = (N.p_2)obj;
                ((Number)obj2).intValue();
                BookQuizComponents.WordCard((BookState)this.bookState, (Word)this.wordOrLine, this.spec, this.index, this.onClick, this.onLongClick, (Z.q_2)this.scope, this.spec2, (Q2.e_2)this.onDismiss, composerImpl2, N.d_2.a0(this.flags | 1));
                return D2.n_2.a;
        }
    }
}
