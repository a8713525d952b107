package app.h5ui;

import kotlin.jvm.functions.Function2;
import app.map.interaction.BaboonComposeKt;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class StudyLayoutAction implements Function2 {
    public final long color;
    public final Modifier modifier;
    public final float progress;
    public final int changed;
    public final int changed1;

    public StudyLayoutAction(long color, Modifier modifier, float progress, int changed, int changed1) {
        this.color = color;
        this.modifier = modifier;
        this.progress = progress;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        Composer $composer = (Composer) arg0;
        ((Integer) arg1).intValue();
        // Arguments reach ProgressBar in a different order than stored: progress, the flags,
        // color, composer, then modifier last.
        BaboonComposeKt.ProgressBar(this.progress, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed1, this.color, $composer, this.modifier);
        return Unit.INSTANCE;
    }
}
