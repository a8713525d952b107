package app.h5ui;

import kotlin.jvm.functions.Function2;
import app.words.ui.WordComposables;
import com.dalrenex.talk.core.ui.H5ProgressKind;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class StudyProgressBarAction implements Function2 {
    public final float progress;
    public final Modifier modifier;
    public final H5ProgressKind kind;
    public final boolean animated;
    public final int changed;
    public final int changed1;

    public StudyProgressBarAction(float progress, Modifier modifier, H5ProgressKind progressKind, boolean z, int changed, int changed1) {
        this.progress = progress;
        this.modifier = modifier;
        this.kind = progressKind;
        this.animated = z;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        Composer $composer = (Composer) arg0;
        ((Integer) arg1).intValue();
        // Progress is forwarded with no clamping here. Changed gets its low bit set; arg1 must be
        // an Integer and is ignored.
        WordComposables.showProgressBar(this.progress, this.modifier, this.kind, this.animated, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed1);
        return Unit.INSTANCE;
    }
}
