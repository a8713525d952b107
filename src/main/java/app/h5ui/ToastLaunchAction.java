/*
 * Replays one of two WordComposables calls, showToast or showTitledText, chosen by which
 * constructor built the object. payload and extra are untyped: for kind 0 they hold the toast and
 * the c_2 callback, for kind 1 the text and the q_2 modifier.
 */
package app.h5ui;

import Q2.Function2;
import Q2.c_2;
import Q2.g_2;
import app.words.ui.WordComposables;
import D2.Unit;
import N.d_2;
import N.p_2;
import Z.q_2;
import com.dalrenex.talk.core.ui.OriginalToast;

public final class ToastLaunchAction implements Function2 {
    /** 0 renders the toast, any other value the titled text. */
    public final int kind;
    public final Object payload;
    public final float size;
    public final Object extra;
    public final g_2 body;
    public final int changed;

    /**
     * Sets kind 0, with payload the toast and extra the c_2, the types invoke casts back to.
     */
    public ToastLaunchAction(OriginalToast toast, float size, c_2 onDismiss, g_2 body, int changed) {
        this.kind = 0;
        this.payload = toast;
        this.size = size;
        this.extra = onDismiss;
        this.body = body;
        this.changed = changed;
    }

    /**
     * Sets kind 1, with payload the text and extra the q_2 modifier.
     */
    public ToastLaunchAction(String text, q_2 modifier, float size, g_2 body, int changed) {
        this.kind = 1;
        this.payload = text;
        this.extra = modifier;
        this.size = size;
        this.body = body;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        switch (this.kind) {
            case 0: {
                p_2 $composer = (p_2) arg0;
                ((Integer) arg1).intValue();
                // kind is final and set only by the constructors, so these casts always match what
                // was stored.
                WordComposables.showToast((OriginalToast) this.payload, this.size, (c_2) this.extra, this.body, $composer, d_2.a0(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                p_2 $composer = (p_2) arg0;
                ((Integer) arg1).intValue();
                // changed gets its lowest bit set before d_2.a0 in both branches, e.g. 2 becomes
                // 3.
                WordComposables.showTitledText((String) this.payload, (q_2) this.extra, this.size, this.body, $composer, d_2.a0(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
