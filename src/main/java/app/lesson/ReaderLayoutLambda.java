package app.lesson;

import app.reader.ReaderScreensKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Holds every argument for ReaderScreensKt.applyTheme so the same call can be repeated with the
 * same values.
 */
public final class ReaderLayoutLambda implements Function2 {
    public final int flagsA;
    public final int flagsB;
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final float size;
    public final boolean flag;
    public final Function0 onClick;
    public final Function1 onSelect;
    public final Function0 onLeft;
    public final Function0 onRight;
    public final Function1 onChanged;
    public final Function2 content;
    public final boolean flagA;

    public ReaderLayoutLambda(String title, String subtitle, boolean enabled, float size, boolean flag, Function0 onClick, Function1 onSelect, Function0 onLeft, Function0 onRight, Function1 onChanged, Function2 content, boolean flagA, int flagsA, int flagsB) {
        super();
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.size = size;
        this.flag = flag;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.onLeft = onLeft;
        this.onRight = onRight;
        this.onChanged = onChanged;
        this.content = content;
        this.flagA = flagA;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).getClass();
        // Only flagsA gets the lowest bit set, so flagsA 4 becomes 5 before a0. flagsB passes
        // through unchanged.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags((this.flagsA | 1));
        int defaultFlags = RecomposeScopeImplKt.updateChangedFlags(this.flagsB);
        Function2 localContent = this.content;
        boolean flagA = this.flagA;
        ReaderScreensKt.applyTheme(title, subtitle, enabled, size, flag, onClick, onSelect, onLeft, onRight, onChanged, localContent, flagA, composer, changedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
