package app.h5ui;

import kotlin.jvm.functions.Function2;
import app.map.interaction.ShopComposables;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/**
 * Replays ActionButton with all eight captured arguments in stored order, plus both change flags.
 */
public final class StudyCardAction implements Function2 {
    public final String label;
    public final boolean enabled;
    public final boolean selected;
    public final boolean loading;
    public final Modifier modifier;
    public final boolean outlined;
    public final String description;
    public final boolean checked;
    public final int changed;
    public final int changed1;

    public StudyCardAction(String label, boolean enabled, boolean selected, boolean loading, Modifier modifier, boolean outlined, String description, boolean checked, int changed, int changed1) {
        this.label = label;
        this.enabled = enabled;
        this.selected = selected;
        this.loading = loading;
        this.modifier = modifier;
        this.outlined = outlined;
        this.description = description;
        this.checked = checked;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        Composer $composer = (Composer) arg0;
        ((Integer) arg1).intValue();
        // Changed gets its low bit set while changed1 passes unchanged. Arg1 must be an Integer,
        // yet its value is discarded.
        ShopComposables.ActionButton(this.label, this.enabled, this.selected, this.loading, this.modifier, this.outlined, this.description, this.checked, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed1);
        return Unit.INSTANCE;
    }
}
