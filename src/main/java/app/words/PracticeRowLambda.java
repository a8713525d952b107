package app.words;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PracticeRowLambda implements Function2 {
    public final String label;
    public final int columns;
    public final long seed;
    public final Modifier textStyle;
    public final FontWeight modifier;
    public final int flags;
    public final int sizeHint;

    public PracticeRowLambda(String label, int columns, long seed, Modifier textStyle, FontWeight modifier, int flags, int sizeHint) {
        this.label = label;
        this.columns = columns;
        this.seed = seed;
        this.textStyle = textStyle;
        this.modifier = modifier;
        this.flags = flags;
        this.sizeHint = sizeHint;
    }

    /**
     * Passes each captured value to showLabel unchanged, except flags, which gets bit 0 set.
     * sizeHint goes after the flags value. The second argument must be an Integer.
     */
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        WordScreens.showLabel(this.label, this.columns, this.seed, this.textStyle, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), this.sizeHint);
        return Unit.INSTANCE;
    }
}
