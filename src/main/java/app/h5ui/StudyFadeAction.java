package app.h5ui;

import kotlin.jvm.functions.Function2;
import app.map.interaction.BaboonComposeKt;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class StudyFadeAction implements Function2 {
    public final float elevation;
    public final long tint;
    public final Modifier modifier;
    public final boolean animate;
    public final int changed;

    public StudyFadeAction(float elevation, long tint, Modifier modifier, boolean animate, int changed) {
        this.elevation = elevation;
        this.tint = tint;
        this.modifier = modifier;
        this.animate = animate;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        Composer $composer = (Composer) arg0;
        ((Integer) arg1).intValue();
        // Replays FloatingBaboon with the captured values. Changed gets its low bit set; arg1 must
        // be an Integer and is otherwise ignored.
        BaboonComposeKt.FloatingBaboon(this.elevation, this.tint, this.modifier, this.animate, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
