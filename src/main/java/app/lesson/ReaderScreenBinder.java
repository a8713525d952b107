/*
 * Snapshots all sixteen inputs of one UiHelpers.MapScreen call, together with three flag ints, and
 * replays the call with a composer when invoked. Argument order in invoke matches the constructor
 * order exactly, so adding or moving a parameter needs the same change in the constructor, the
 * fields and the call.
 */
package app.lesson;

import app.ui.UiHelpers;

import java.util.List;

public final class ReaderScreenBinder implements Q2.e_2 {
    public final String bookId;
    public final List items;
    public final v2.r config;
    public final c3.q_2 stateHolder;
    public final Q2.c_2 onSelect;
    public final Q2.c_2 onPageChange;
    public final Q2.e_2 onAction;
    public final Q2.c_2 onDismiss;
    public final Q2.c_2 onLoad;
    public final Q2.g_2 onResult;
    public final Q2.c_2 onFocus;
    public final Q2.e_2 onBack;
    public final Q2.f_2 renderer;
    public final boolean enabled;
    public final String title;
    public final Q2.a_2 onEmpty;
    public final int changed;
    public final int changed2;
    /**
     * Passed as the last MapScreen argument without going through N.d_2.a0.
     */
    public final int defaultFlags;

    public ReaderScreenBinder(String bookId, List items, v2.r config, c3.q_2 stateHolder, Q2.c_2 onSelect, Q2.c_2 onPageChange, Q2.e_2 onAction, Q2.c_2 onDismiss, Q2.c_2 onLoad, Q2.g_2 onResult, Q2.c_2 onFocus, Q2.e_2 onBack, Q2.f_2 renderer, boolean enabled, String title, Q2.a_2 onEmpty, int changed, int changed2, int defaultFlags) {
        this.bookId = bookId;
        this.items = items;
        this.config = config;
        this.stateHolder = stateHolder;
        this.onSelect = onSelect;
        this.onPageChange = onPageChange;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.onLoad = onLoad;
        this.onResult = onResult;
        this.onFocus = onFocus;
        this.onBack = onBack;
        this.renderer = renderer;
        this.enabled = enabled;
        this.title = title;
        this.onEmpty = onEmpty;
        this.changed = changed;
        this.changed2 = changed2;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        N.p_2 composer = (N.p_2) obj;
        ((Integer) obj2).getClass();
        // changed gets bit 0 set before N.d_2.a0, so 6 becomes 7, while changed2 goes through
        // N.d_2.a0 as is.
        int iUpdateChangedFlags = N.d_2.a0(changed | 1);
        int iUpdateChangedFlags2 = N.d_2.a0(changed2);
        UiHelpers.MapScreen(bookId, items, config, stateHolder, onSelect, onPageChange, onAction, onDismiss, onLoad, onResult, onFocus, onBack, renderer, enabled, title, onEmpty, composer, iUpdateChangedFlags, iUpdateChangedFlags2, defaultFlags);
        return D2.n_2.a;
    }
}
