/*
 * Recomposition lambda for HomeScreenKt.optionRow that replays the label, the selected and enabled
 * flags and the click callback saved at construction.
 */
package app.lesson;

import app.assessment.HomeScreenKt;

public final class TextAction implements Q2.e_2 {
    public final String $label;
    public final boolean $selected;
    public final boolean $enabled;
    public final Q2.a_2 $onClick;
    public final int $$changed;
    public final int $$default;

    public TextAction(String label, boolean selected, boolean enabled, Q2.a_2 onClick, int changed, int defaults) {
        this.$label = label;
        this.$selected = selected;
        this.$enabled = enabled;
        this.$onClick = onClick;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Only the changed word gets its low bit set, by OR with 1, before N.d_2.a0. The defaults
        // word is passed as stored, and the composer must be an N.p_2.
        HomeScreenKt.optionRow(this.$label, this.$selected, this.$enabled, this.$onClick, (N.p_2) composer, N.d_2.a0(this.$$changed | 1), this.$$default);
        return D2.n_2.a;
    }
}
