package app.h5ui;

import kotlin.jvm.functions.Function2;
import app.map.interaction.BaboonComposeKt;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

public final class StudyTextAction implements Function2 {
    public final String text;
    public final Modifier modifier;
    public final long textColor;
    public final long backgroundColor;
    public final String label;
    public final int changed;

    public StudyTextAction(String text, Modifier modifier, long textColor, long backgroundColor, String label, int changed) {
        this.text = text;
        this.modifier = modifier;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.label = label;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        Composer $composer = (Composer) arg0;
        ((Integer) arg1).intValue();
        // Replays LoadingMessage with the captured text, colours and label. Changed is forwarded
        // with its low bit set; arg1 must be an Integer.
        BaboonComposeKt.LoadingMessage(this.text, this.modifier, this.textColor, this.backgroundColor, this.label, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
