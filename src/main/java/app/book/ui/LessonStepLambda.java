/*
 * Stores the arguments for one BookTaskUiKt.bookPage call and repeats that call each time invoke
 * gets a new N.p_2 object as its first argument. The constructor keeps each parameter in the field
 * of the same name, and the call lists the fields in the constructor's parameter order. colors and
 * onChange are declared at the end of the class but are assigned and passed in sequence with the
 * rest.
 */
package app.book.ui;

import app.lesson.AppUi;
import telbevo.TelbeVoController;
import sharing.BoxLayoutHelper;

public final class LessonStepLambda implements Q2.e_2 {
    public final Q2.c_2 onClick;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final String label;

    public final boolean flagD;
    public final BoxLayoutHelper layout;
    public final AppUi pageSpec;
    public final Q2.c_2 onLongClick;
    public final Q2.c_2 onDismiss;
    public final TelbeVoController styleSpec;
    public final String name;
    public final Q2.a_2 onDone;
    public final int flagsA;
    public final int flagsB;
    public final String text;
    public final Z.q_2 animation;
    public final int mode;

    public LessonStepLambda(AppUi pageSpec, TelbeVoController styleSpec, String text, Q2.c_2 onClick, Q2.c_2 onLongClick, Q2.c_2 onDismiss, Z.q_2 animation, boolean flagA, String label, boolean flagB, String name, boolean flagC, boolean flagD, V.b_2 colors, Q2.f_2 onChange, BoxLayoutHelper layout, Q2.a_2 onDone, int flagsA, int flagsB, int mode) {
        // mode picks one of two switch branches that are identical, so the value given here never
        // changes what invoke does.
        this.mode = mode;
        this.pageSpec = pageSpec;
        this.styleSpec = styleSpec;
        this.text = text;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.animation = animation;
        this.flagA = flagA;
        this.label = label;
        this.flagB = flagB;
        this.name = name;
        this.flagC = flagC;
        this.flagD = flagD;
        this.colors = colors;
        this.onChange = onChange;
        this.layout = layout;
        this.onDone = onDone;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                N.p_2 composerImpl = (N.p_2)obj;
                ((Number)obj2).intValue();
                // The second argument must be a Number or the cast throws. flagsA is passed with
                // its lowest bit set, so 8 becomes 9, and flagsB unchanged, each through N.d_2.a0.
                BookTaskUiKt.bookPage(pageSpec, styleSpec, text, onClick, onLongClick, onDismiss, animation, flagA, label, flagB, name, flagC, flagD, colors, onChange, layout, onDone, composerImpl, N.d_2.a0(flagsA | 1), N.d_2.a0(flagsB));
                return D2.n_2.a;
            default:
                N.p_2 composerImpl2 = (N.p_2)obj;
                ((Number)obj2).intValue();
                BookTaskUiKt.bookPage(pageSpec, styleSpec, text, onClick, onLongClick, onDismiss, animation, flagA, label, flagB, name, flagC, flagD, colors, onChange, layout, onDone, composerImpl2, N.d_2.a0(flagsA | 1), N.d_2.a0(flagsB));
                return D2.n_2.a;
        }
    }

    public final V.b_2 colors;
    public final Q2.f_2 onChange;
}
