package app.h5ui;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import app.words.ui.WordCardsKt;
import kotlin.Unit;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import com.dalrenex.talk.core.ui.OriginalToast;

/**
 * All three kinds make the identical toastOverlay call, so kind never changes what is rendered.
 */
public final class ToastDismissAction implements Function2 {
    public final int kind;
    public final OriginalToast toast;
    public final Function1 onDismiss;
    public final Function3 body;
    public final int changed;

    /**
     * Kind is stored unchecked; any value other than 0 or 1 reaches the default branch, which
     * renders the same.
     */
    public ToastDismissAction(OriginalToast toast, Function1 onDismiss, Function3 body, int changed, int kind) {
        this.kind = kind;
        this.toast = toast;
        this.onDismiss = onDismiss;
        this.body = body;
        this.changed = changed;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        switch (this.kind) {
            case 0: {
                Composer $composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                // Changed is forwarded with its low bit set. Arg1 must be an Integer, but its
                // value is ignored.
                WordCardsKt.toastOverlay(this.toast, this.onDismiss, this.body, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 1: {
                Composer $composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                WordCardsKt.toastOverlay(this.toast, this.onDismiss, this.body, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                Composer $composer = (Composer) arg0;
                ((Integer) arg1).intValue();
                WordCardsKt.toastOverlay(this.toast, this.onDismiss, this.body, $composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
