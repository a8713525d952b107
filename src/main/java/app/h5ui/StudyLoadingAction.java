package app.h5ui;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import app.map.interaction.ShopComposables;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.ui.Modifier;

public final class StudyLoadingAction implements Function2 {
    public final Modifier modifier;
    public final boolean enabled;
    public final int count;
    public final Object key;
    public final PaddingValues padding;
    public final float spacing;
    public final Function1 content;
    public final int changed;

    public StudyLoadingAction(Modifier modifier, boolean enabled, int count, Object key, PaddingValues padding, float spacing, Function1 content, int changed) {
        this.modifier = modifier;
        this.enabled = enabled;
        this.count = count;
        this.key = key;
        this.padding = padding;
        this.spacing = spacing;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        Composer $composer = (Composer) arg0;
        ((Integer) arg1).intValue();
        // Replays PaddedSection with the captured count, key, padding and spacing unchanged.
        // Changed gets its low bit set; arg1 must be an Integer.
        ShopComposables.PaddedSection(this.modifier, this.enabled, this.count, this.key, this.padding, this.spacing, this.content, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
