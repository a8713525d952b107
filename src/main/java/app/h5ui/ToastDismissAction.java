/*
 * Captures an OriginalToast, a c_2 and a g_2 and, when invoked as a Function2, passes them with
 * the given p_2 to WordCardsKt.toastOverlay. All three kind branches make that same call, so kind
 * does not change the output.
 */
package app.h5ui;

import Q2.Function2;
import Q2.c_2;
import Q2.g_2;
import app.words.ui.WordCardsKt;
import D2.Unit;
import N.d_2;
import N.p_2;
import com.dalrenex.talk.core.ui.OriginalToast;

public final class ToastDismissAction implements Function2 {
    public final int kind;
    public final OriginalToast toast;
    public final c_2 onDismiss;
    public final g_2 body;
    public final int changed;

    /**
     * kind is the last parameter but the first field; the constructor stores every value without
     * checks, so nulls reach toastOverlay as given.
     */
    public ToastDismissAction(OriginalToast toast, c_2 onDismiss, g_2 body, int changed, int kind) {
        this.kind = kind;
        this.toast = toast;
        this.onDismiss = onDismiss;
        this.body = body;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        switch (this.kind) {
            case 0: {
                p_2 $composer = (p_2) arg0;
                ((Integer) arg1).intValue();
                // changed has its lowest bit set before d_2.a0 (0 becomes 1); the second argument
                // is cast to Integer, failing on other types, and its value is then ignored.
                WordCardsKt.toastOverlay(this.toast, this.onDismiss, this.body, $composer, d_2.a0(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                p_2 $composer = (p_2) arg0;
                ((Integer) arg1).intValue();
                WordCardsKt.toastOverlay(this.toast, this.onDismiss, this.body, $composer, d_2.a0(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                p_2 $composer = (p_2) arg0;
                ((Integer) arg1).intValue();
                WordCardsKt.toastOverlay(this.toast, this.onDismiss, this.body, $composer, d_2.a0(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
