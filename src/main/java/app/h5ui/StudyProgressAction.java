package app.h5ui;

import kotlin.jvm.functions.Function2;
import app.map.interaction.BaboonComposeKt;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/**
 * Replays LoadingPlaceholder with the captured arguments. Both kind branches make the identical
 * call.
 */
public final class StudyProgressAction implements Function2 {
    public final int kind;
    public final String label;
    public final Modifier modifier;
    public final boolean visible;
    public final String subtitle;
    public final String hint;
    public final String tag;
    public final long color;
    public final int changed;
    public final int changed1;

    /**
     * Kind only picks the switch branch. Changed and changed1 are stored raw and forwarded as
     * given.
     */
    public StudyProgressAction(String label, Modifier modifier, boolean visible, String subtitle, String hint, String tag, long color, int changed, int changed1, int kind) {
        this.kind = kind;
        this.label = label;
        this.modifier = modifier;
        this.visible = visible;
        this.subtitle = subtitle;
        this.hint = hint;
        this.tag = tag;
        this.color = color;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        switch (this.kind) {
            case 0: {
                Composer $composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                // Changed is passed with its low bit set, changed1 unchanged. Arg1 must be an
                // Integer; its value is discarded.
                BaboonComposeKt.LoadingPlaceholder(this.label, this.modifier, this.visible, this.subtitle, this.hint, this.tag, this.color, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed1);
                return Unit.INSTANCE;
            }
            default: {
                Composer $composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                BaboonComposeKt.LoadingPlaceholder(this.label, this.modifier, this.visible, this.subtitle, this.hint, this.tag, this.color, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed1);
                return Unit.INSTANCE;
            }
        }
    }
}
