/*
 * Carries the arguments for one of three panel calls in shared slots and makes that call when
 * invoked. Kind 0 goes to r3.d_2.i, kind 1 to UiHelpers.MessageCard, and kind 2 or any other value
 * to BookTaskUiKt.bookReadView. Each constructor fixes the kind and decides which slot holds which
 * argument, so the casts in invoke depend on the constructor used.
 */
package app.lesson;

import app.book.ui.BookTaskUiKt;
import app.ui.UiHelpers;
import com.dalrenex.talk.core.booklearning.BookReadView;
import com.dalrenex.talk.data.TinaEvent;
import com.dalrenex.talk.data.TinaMessages;
import com.dalrenex.talk.data.TinaUi;

public final class ReaderPanelBinder implements Q2.e_2 {
    public final int kind;
    public final Object primary;
    public final boolean flagA;
    public final boolean flagB;
    public final Object secondary;
    public final Object tertiary;
    /**
     * Holds a Z.q_2 modifier for kind 2, a one-argument callback for kind 1, and a zero-argument
     * callback for kind 0.
     */
    public final Object callback;
    public final int changed;

    /**
     * Kind 2: secondary and tertiary are callbacks, passed to bookReadView as onSend then
     * onComplete, followed by the modifier stored in callback.
     */
    public ReaderPanelBinder(BookReadView view, boolean visible, boolean remote, Q2.c_2 onSend, Q2.c_2 onComplete, Z.q_2 modifier, int changed) {
        this.kind = 2;
        this.primary = view;
        this.flagA = visible;
        this.flagB = remote;
        this.secondary = onSend;
        this.tertiary = onComplete;
        this.callback = modifier;
        this.changed = changed;
    }

    /**
     * Kind 1: flagA and flagB carry admin and completed into the fourth and fifth places of
     * MessageCard.
     */
    public ReaderPanelBinder(TinaEvent event, TinaUi ui, TinaMessages messages, boolean admin, boolean completed, Q2.c_2 onComplete, int changed) {
        this.kind = 1;
        this.primary = event;
        this.secondary = ui;
        this.tertiary = messages;
        this.flagA = admin;
        this.flagB = completed;
        this.callback = onComplete;
        this.changed = changed;
    }

    /**
     * Kind 0: primary, secondary and tertiary hold title, description and error. flagB carries
     * needsResolve between description and error.
     */
    public ReaderPanelBinder(boolean flagA, String title, String description, boolean needsResolve, String error, Q2.a_2 onResolve, int changed) {
        this.kind = 0;
        this.flagA = flagA;
        this.primary = title;
        this.secondary = description;
        this.flagB = needsResolve;
        this.tertiary = error;
        this.callback = onResolve;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                N.p_2 composer = (N.p_2) obj;
                ((Integer) obj2).intValue();
                // Every branch sets bit 0 of changed before N.d_2.a0.
                int iUpdateChangedFlags = N.d_2.a0(changed | 1);
                r3.d_2.i(flagA, (String) primary, (String) secondary, flagB, (String) tertiary, (Q2.a_2) callback, composer, iUpdateChangedFlags);
                return D2.n_2.a;
            }
            case 1: {
                N.p_2 composer = (N.p_2) obj;
                ((Integer) obj2).intValue();
                int iUpdateChangedFlags2 = N.d_2.a0(changed | 1);
                UiHelpers.MessageCard((TinaEvent) primary, (TinaUi) secondary, (TinaMessages) tertiary, flagA, flagB, (Q2.c_2) callback, composer, iUpdateChangedFlags2);
                return D2.n_2.a;
            }
            default: {
                N.p_2 composer = (N.p_2) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags3 = N.d_2.a0(changed | 1);
                Q2.c_2 function12 = (Q2.c_2) tertiary;
                Z.q_2 modifier2 = (Z.q_2) callback;
                BookTaskUiKt.bookReadView((BookReadView) primary, flagA, flagB, (Q2.c_2) secondary, function12, modifier2, composer, iUpdateChangedFlags3);
                return D2.n_2.a;
            }
        }
    }
}
