/*
 * Holds every argument for one BookTaskUiKt.bookTaskPage call and makes that call each time invoke
 * runs with a new N.p_2 object as its first argument. The constructor stores its parameters into
 * fields whose names are shifted: parameter flagB goes to field flagA, flagC to flagB, flagD to
 * flagC, label to the String field flagD, and lineSpec to readView. invoke hands the fields back
 * in the constructor's own parameter order, so a new argument must be added to the constructor, a
 * field and the call at the same position.
 */
package app.book.ui;

import app.lesson.AppUi;
import telbevo.TelbeVoController;
import com.dalrenex.talk.core.booklearning.BookReadView;

public final class BookLessonLambda implements Q2.e_2 {
    public final Q2.c_2 onClick;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final String flagD;

    public final boolean flagE;

    public final boolean flagG;
    public final float sizeA;
    public final float sizeB;
    public final float sizeC;
    public final Q2.h_2 spec;
    public final Q2.f_2 animation;
    public final AppUi pageSpec;
    public final Q2.c_2 onLongClick;
    public final Q2.c_2 onDismiss;
    public final TelbeVoController styleSpec;
    public final String name;
    public final Q2.a_2 onDone;
    public final int flagsA;
    public final int flagsB;
    public final int flagsC;
    public final int flagsD;
    public final String text;
    public final BookReadView readView;
    public final int mode;

    public BookLessonLambda(AppUi pageSpec, TelbeVoController styleSpec, BookReadView lineSpec, boolean flagB, boolean flagC, String text, Q2.c_2 onClick, Q2.c_2 onLongClick, Q2.c_2 onDismiss, boolean flagD, String label, boolean flagE, String name, boolean flagF, boolean flagG, float sizeA, float sizeB, float sizeC, Q2.h_2 spec, Q2.f_2 animation, boolean flagH, Q2.a_2 onDone, int flagsA, int flagsB, int flagsC, int flagsD, int mode) {
        // mode only selects a switch branch, and both branches make the same call, so any value
        // gives the same result.
        this.mode = mode;
        this.pageSpec = pageSpec;
        this.styleSpec = styleSpec;
        this.readView = lineSpec;
        this.flagA = flagB;
        this.flagB = flagC;
        this.text = text;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.flagC = flagD;
        this.flagD = label;
        this.flagE = flagE;
        this.name = name;
        this.flagF = flagF;
        this.flagG = flagG;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
        this.sizeC = sizeC;
        this.spec = spec;
        this.animation = animation;
        this.flagH = flagH;
        this.onDone = onDone;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
        this.flagsC = flagsC;
        this.flagsD = flagsD;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                N.p_2 composerImpl = (N.p_2)obj;
                ((Number)obj2).intValue();
                // Only flagsA gets its lowest bit set before N.d_2.a0, so 6 becomes 7 and 7 stays
                // 7; flagsB and flagsC go through N.d_2.a0 unchanged, and flagsD is passed as is.
                BookTaskUiKt.bookTaskPage(pageSpec, styleSpec, readView, flagA, flagB, text, onClick, onLongClick, onDismiss, flagC, flagD, flagE, name, flagF, flagG, sizeA, sizeB, sizeC, spec, animation, flagH, onDone, composerImpl, N.d_2.a0(flagsA | 1), N.d_2.a0(flagsB), N.d_2.a0(flagsC), flagsD);
                return D2.n_2.a;
            default:
                N.p_2 composerImpl2 = (N.p_2)obj;
                ((Number)obj2).intValue();
                BookTaskUiKt.bookTaskPage(pageSpec, styleSpec, readView, flagA, flagB, text, onClick, onLongClick, onDismiss, flagC, flagD, flagE, name, flagF, flagG, sizeA, sizeB, sizeC, spec, animation, flagH, onDone, composerImpl2, N.d_2.a0(flagsA | 1), N.d_2.a0(flagsB), N.d_2.a0(flagsC), flagsD);
                return D2.n_2.a;
        }
    }

    public final boolean flagF;
    public final boolean flagH;
}
