package app.h5ui;

import kotlin.jvm.functions.Function2;
import app.words.ui.WordComposables;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/**
 * Replays showMissionProgress. Current and total are forwarded as given, with no range or ordering
 * check here.
 */
public final class StudyBannerAction implements Function2 {
    public final int kind;
    public final String text;
    public final int current;
    public final int total;
    public final Modifier modifier;
    public final Function2 content;
    public final int changed;
    public final int changed1;

    public StudyBannerAction(String text, int current, int total, Modifier modifier, Function2 content, int changed, int changed1, int kind) {
        this.kind = kind;
        this.text = text;
        this.current = current;
        this.total = total;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        // Both branches make the identical call, so kind has no effect on output.
        switch (this.kind) {
            case 0: {
                Composer $composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                WordComposables.showMissionProgress(this.text, this.current, this.total, this.modifier, this.content, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed1);
                return Unit.INSTANCE;
            }
            default: {
                Composer $composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                WordComposables.showMissionProgress(this.text, this.current, this.total, this.modifier, this.content, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed1);
                return Unit.INSTANCE;
            }
        }
    }
}
