package app.h5ui;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import app.words.ui.WordComposables;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import com.dalrenex.talk.core.ui.OriginalToast;

/**
 * One class serves two composables, so payload and extra are typed Object and their meaning
 * depends on kind.
 */
public final class ToastLaunchAction implements Function2 {
    /** 0 renders the toast, any other value the titled text. */
    public final int kind;
    public final Object payload;
    public final float size;
    public final Object extra;
    public final Function3 body;
    public final int changed;

    /**
     * Toast form: payload is the toast and extra the dismiss callback.
     */
    public ToastLaunchAction(OriginalToast toast, float size, Function1 onDismiss, Function3 body, int changed) {
        this.kind = 0;
        this.payload = toast;
        this.size = size;
        this.extra = onDismiss;
        this.body = body;
        this.changed = changed;
    }

    /**
     * Titled-text form: payload is the text and extra the modifier.
     */
    public ToastLaunchAction(String text, Modifier modifier, float size, Function3 body, int changed) {
        this.kind = 1;
        this.payload = text;
        this.extra = modifier;
        this.size = size;
        this.body = body;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        switch (this.kind) {
            case 0: {
                Composer $composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                // Changed is passed with its low bit set. Arg1 must be an Integer, though its
                // value is discarded.
                WordComposables.showSourceToast((OriginalToast) this.payload, this.size, (Function1) this.extra, this.body, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer $composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                WordComposables.showTitledText((String) this.payload, (Modifier) this.extra, this.size, this.body, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
