/*
 * Stores the arguments of one GrammarComponents.Dialog call, including the action, title,
 * callback, enabled switch, scale, surface, listener and style, and replays that call when invoked
 * with a composer as the first argument. Only flags changes between capture and replay, and
 * changes is passed on as stored.
 */
package app.grammar;

import app.composables.LearningSurface;

public final class TaskRunner implements Q2.e_2 {

    public final boolean enabled;
    public final Q2.a_2 action;
    public final String title;
    public final Q2.c_2 callback;
    public final float scale;
    public final LearningSurface modifier;
    public final Q2.f_2 listener;
    public final V.b_2 style;
    public final int flags;
    public final int changes;

    /**
     * The constructor takes enabled fourth, after callback, although the field is declared first;
     * the call in invoke follows the constructor order.
     */
    public TaskRunner(Q2.a_2 action, String title, Q2.c_2 callback, boolean enabled, float scale, LearningSurface modifier, Q2.f_2 listener, V.b_2 style, int flags, int changes) {
        this.action = action;
        this.title = title;
        this.callback = callback;
        this.enabled = enabled;
        this.scale = scale;
        this.modifier = modifier;
        this.listener = listener;
        this.style = style;
        this.flags = flags;
        this.changes = changes;
    }

    @Override
    public final Object invoke(Object one, Object two) {
        N.p_2 composer = (N.p_2)one;
        Q2.a_2 action = this.action;
        String title = this.title;
        Q2.c_2 callback = this.callback;
        boolean enabled = this.enabled;
        float scale = this.scale;
        LearningSurface modifier = this.modifier;
        Q2.f_2 listener = this.listener;
        V.b_2 style = this.style;
        // Re-invoke with the stored flags, forcing the lowest bit on
        int updatedFlags = N.d_2.a0(this.flags | 1);
        int changes = this.changes;
        // The composer goes after style, followed by the adjusted flags and then changes.
        GrammarComponents.Dialog(action, title, callback, enabled, scale, modifier, listener, style, composer, updatedFlags, changes);
        return D2.n_2.a;
    }
}
