/*
 * Serves three calls with one set of fields. The BookTeacherLine constructor sets mode 0 for
 * BookTaskUiKt.teacherLineRow, and the BookReportState constructor sets mode 1 for
 * HomeScreenKt.bookReportSection. The ShelfBook constructor sets mode 2, which reaches the default
 * branch and WordCardsKt.ShelfBookCard. Each constructor stores values into the shared Object and
 * D2.c_2 fields, and invoke casts them back and passes them in that constructor's parameter order,
 * ending with flags whose lowest bit is set before N.d_2.a0.
 */
package app.book.ui;

import app.lesson2.BookReportState;
import app.assessment.HomeScreenKt;
import app.words.ui.WordCardsKt;
import com.dalrenex.talk.core.BookTeacherLine;
import com.dalrenex.talk.core.ShelfBook;

public final class ShelfBookLambda implements Q2.e_2 {
    public final Q2.c_2 onClick;
    public final boolean flag;
    public final D2.c_2 onLongClick;
    public final Object spec;

    public final D2.c_2 onCancel;
    public final Object itemB;
    public final Object itemA;
    public final int flags;

    public final D2.c_2 onDone;
    public final int mode;

    public ShelfBookLambda(BookReportState itemA, Q2.e_2 itemB, Q2.c_2 onClick, boolean flag, Q2.c_2 onLongClick, Q2.f_2 spec, Q2.c_2 onDone, Q2.c_2 onCancel, int flags) {
        this.mode = 1;
        this.itemA = itemA;
        this.itemB = itemB;
        this.onClick = onClick;
        this.flag = flag;
        this.onLongClick = onLongClick;
        this.spec = spec;
        this.onDone = onDone;
        this.onCancel = onCancel;
        this.flags = flags;
    }

    public ShelfBookLambda(BookTeacherLine itemA, String itemB, boolean flag, Q2.c_2 onClick, Q2.c_2 onLongClick, Z.q_2 spec, Q2.h_2 onDone, Q2.a_2 onCancel, int flags) {
        this.mode = 0;
        this.itemA = itemA;
        this.itemB = itemB;
        this.flag = flag;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.spec = spec;
        this.onDone = onDone;
        this.onCancel = onCancel;
        this.flags = flags;
    }

    /**
     * Parameters map to fields of other names here: lessonKind to onCancel, taskMode to itemB,
     * title to onLongClick, totalCount to spec, cardLabel to onClick, grouping to flag, and
     * onPractice to onDone.
     */
    public ShelfBookLambda(ShelfBook bookState, Q2.a_2 lessonKind, Q2.a_2 taskMode, Q2.a_2 title, Q2.a_2 totalCount, Q2.c_2 cardLabel, boolean grouping, Q2.h_2 onPractice, int flags) {
        this.mode = 2;
        this.itemA = bookState;
        this.onCancel = lessonKind;
        this.itemB = taskMode;
        this.onLongClick = title;
        this.spec = totalCount;
        this.onClick = cardLabel;
        this.flag = grouping;
        this.onDone = onPractice;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                N.p_2 composerImpl = (N.p_2)obj;
                ((Number)obj2).intValue();
                BookTaskUiKt.teacherLineRow((BookTeacherLine)this.itemA, (String)this.itemB, this.flag, this.onClick, (Q2.c_2)this.onLongClick, (Z.q_2)this.spec, (Q2.h_2)this.onDone, (Q2.a_2)this.onCancel, composerImpl, N.d_2.a0(this.flags | 1));
                return D2.n_2.a;
            case 1:
                N.p_2 composerImpl2 = (N.p_2)obj;
                ((Number)obj2).intValue();
                // onDone and onCancel are cast to Q2.c_2 into locals before the call; in this mode
                // both came in as Q2.c_2, so the casts hold.
                Q2.c_2 function1 = (Q2.c_2)this.onDone;
                Q2.c_2 function12 = (Q2.c_2)this.onCancel;
                HomeScreenKt.bookReportSection((BookReportState)this.itemA, (Q2.e_2)this.itemB, this.onClick, this.flag, (Q2.c_2)this.onLongClick, (Q2.f_2)this.spec, function1, function12, composerImpl2, N.d_2.a0(this.flags | 1));
                return D2.n_2.a;
            default:
                N.p_2 composerImpl3 = (N.p_2)obj;
                ((Number)obj2).intValue();
                // itemB, onLongClick and spec all hold Q2.a_2 values in this mode, so their casts
                // match the ShelfBook constructor; flags of 2 reaches N.d_2.a0 as 3.
                WordCardsKt.ShelfBookCard((ShelfBook)this.itemA, (Q2.a_2)this.onCancel, (Q2.a_2)this.itemB, (Q2.a_2)this.onLongClick, (Q2.a_2)this.spec, this.onClick, this.flag, (Q2.h_2)this.onDone, composerImpl3, N.d_2.a0(this.flags | 1));
                return D2.n_2.a;
        }
    }
}
