/*
 * Captures the arguments of one BookTaskUiKt.bookItemList call and replays them, in the
 * constructor's parameter order, whenever invoke receives a new N.p_2 object. The mode given by
 * the caller picks a switch branch, but both branches are the same, so every mode gives the same
 * call.
 */
package app.book.ui;

import app.lesson.AppUi;
import telbevo.TelbeVoController;

public final class BookTaskLambda implements Q2.e_2 {
    public final int mode;
    public final Q2.c_2 onClick;
    public final Q2.c_2 onDismiss;
    public final Q2.c_2 onLongClick;
    public final AppUi pageSpec;
    public final Z.q_2 animation;
    public final float scale;
    public final TelbeVoController styleSpec;
    public final V.b_2 colors;
    public final Q2.f_2 onChange;
    public final int flagsA;
    public final int flagsB;
    public final Q2.a_2 onDone;
    public final String text;

    public BookTaskLambda(AppUi pageSpec, TelbeVoController styleSpec, String text, Q2.c_2 onClick, Q2.c_2 onLongClick, Q2.c_2 onDismiss, Z.q_2 animation, float scale, V.b_2 colors, Q2.f_2 onChange, Q2.a_2 onDone, int flagsA, int flagsB, int mode) {
        this.mode = mode;
        this.pageSpec = pageSpec;
        this.styleSpec = styleSpec;
        this.text = text;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDismiss = onDismiss;
        this.animation = animation;
        this.scale = scale;
        this.colors = colors;
        this.onChange = onChange;
        this.onDone = onDone;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                N.p_2 composer = (N.p_2)obj;
                ((Number)obj2).intValue();
                // flagsA has its lowest bit forced on before N.d_2.a0, so 2 becomes 3, while
                // flagsB reaches N.d_2.a0 unchanged.
                BookTaskUiKt.bookItemList(pageSpec, styleSpec, text, onClick, onLongClick, onDismiss, animation, scale, colors, onChange, onDone, composer, N.d_2.a0(flagsA | 1), N.d_2.a0(flagsB));
                return D2.n_2.a;
            default:
                N.p_2 composer2 = (N.p_2)obj;
                ((Number)obj2).intValue();
                BookTaskUiKt.bookItemList(pageSpec, styleSpec, text, onClick, onLongClick, onDismiss, animation, scale, colors, onChange, onDone, composer2, N.d_2.a0(flagsA | 1), N.d_2.a0(flagsB));
                return D2.n_2.a;
        }
    }
}
