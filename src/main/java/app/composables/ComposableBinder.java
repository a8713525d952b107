/*
 * Replays one ScreenHostKt.renderScreenLayout call whenever invoke receives a Composer. The call
 * uses a LearningSurface and three Function2 slot lambdas: leading, trailing and content.
 */
package app.composables;

import kotlin.jvm.functions.Function2;
import lang.Unit;
import androidx.compose.runtime.Composer;
import runtime.Updater;

public final class ComposableBinder implements Function2 {
    public final int variant;
    public final LearningSurface host;
    public final Function2 leading;
    public final Function2 trailing;
    public final Function2 content;
    public final int changed;
    public final int flags;

    /**
     * The last int selects the variant, and the first two are kept as changed and flags. Both
     * variants make the same renderScreenLayout call.
     */
    public ComposableBinder(LearningSurface host, Function2 function2, Function2 function22, Function2 function23, int i, int i2, int i3) {
        this.variant = i3;
        this.host = host;
        this.leading = function2;
        this.trailing = function22;
        this.content = function23;
        this.changed = i;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // changed gets bit 1 ORed in before Updater.changedFlags, while flags is passed
                // unchanged as the last argument.
                int iChangedFlags = Updater.changedFlags(this.changed | 1);
                ScreenHostKt.renderScreenLayout(this.host, this.leading, this.trailing, this.content, composer, iChangedFlags, this.flags);
                break;
            default:
                int iChangedFlags2 = Updater.changedFlags(this.changed | 1);
                ScreenHostKt.renderScreenLayout(this.host, this.leading, this.trailing, this.content, composer, iChangedFlags2, this.flags);
                break;
        }
        return Unit.INSTANCE;
    }
}
