package app.lesson;

import app.assessment.HomeScreenKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Holds the arguments for one optionRow call.
 */
public final class TextAction implements Function2 {
    public final String $label;
    public final boolean $selected;
    public final boolean $enabled;
    public final Function0 $onClick;
    public final int $$changed;
    public final int $$default;

    public TextAction(String label, boolean selected, boolean enabled, Function0 onClick, int changed, int defaults) {
        this.$label = label;
        this.$selected = selected;
        this.$enabled = enabled;
        this.$onClick = onClick;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The changed argument is ignored. The stored changed flags get bit 0 set, and the
        // defaults pass through as given.
        HomeScreenKt.optionRow(this.$label, this.$selected, this.$enabled, this.$onClick, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), this.$$default);
        return Unit.INSTANCE;
    }
}
