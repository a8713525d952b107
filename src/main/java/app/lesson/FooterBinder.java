/*
 * Stores the arguments for one of two calls and makes that call when invoked: kind 0 calls
 * LessonScreenKt.TeacherAvatar, and any other kind calls GrammarComponents.SheetButton.
 */
package app.lesson;

import app.grammar.GrammarComponents;

public final class FooterBinder implements Q2.e_2 {
    public final int kind;
    public final String label;
    public final Object action;
    public final Z.q_2 modifier;
    public final boolean visible;
    public final boolean primary;
    public final boolean compact;
    public final int changed;
    public final int changed2;

    /**
     * Kind 1: enabled, busy and submit are stored in visible, primary and compact. invoke passes
     * them back to SheetButton in that same order, after label, action and modifier.
     */
    public FooterBinder(String label, Q2.a_2 action, Z.q_2 modifier, boolean enabled, boolean busy, boolean submit, int changed, int changed2) {
        this.kind = 1;
        this.label = label;
        this.action = action;
        this.modifier = modifier;
        this.visible = enabled;
        this.primary = busy;
        this.compact = submit;
        this.changed = changed;
        this.changed2 = changed2;
    }

    /**
     * Kind 0: action holds the AppUi state and label holds name. TeacherAvatar receives them as
     * visible, state, active, compact, modifier, name.
     */
    public FooterBinder(boolean visible, AppUi state, boolean active, boolean compact, Z.q_2 modifier, String name, int changed, int changed2) {
        this.kind = 0;
        this.visible = visible;
        this.action = state;
        this.primary = active;
        this.compact = compact;
        this.modifier = modifier;
        this.label = name;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                N.p_2 composer = (N.p_2) obj;
                ((Integer) obj2).getClass();
                // In both branches only changed gets bit 0 set and goes through N.d_2.a0. changed2
                // is passed to the target unchanged.
                int iUpdateChangedFlags = N.d_2.a0(changed | 1);
                LessonScreenKt.TeacherAvatar(visible, (AppUi) action, primary, compact, modifier, label, composer, iUpdateChangedFlags, changed2);
                return D2.n_2.a;
            }
            default: {
                N.p_2 composer = (N.p_2) obj;
                ((Integer) obj2).getClass();
                int iUpdateChangedFlags3 = N.d_2.a0(changed | 1);
                boolean z = compact;
                GrammarComponents.SheetButton(label, (Q2.a_2) action, modifier, visible, primary, z, composer, iUpdateChangedFlags3, changed2);
                return D2.n_2.a;
            }
        }
    }
}
