/*
 * Composable wrapper that forwards to a captured content lambda, calling it with the same composer
 * and a flags value of 0. Both variants behave the same way. The content is skipped when the
 * incoming low flag bits are 2 and the composer can skip.
 */
package app.lesson;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;

public final class ZeroValueComposable implements Function2 {
    public final int variant;
    public final Function2 content;

    public ZeroValueComposable(Function2 function2, int i) {
        this.variant = i;
        this.content = function2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The content receives 0 rather than the incoming flags, so none of the
                    // caller's change information reaches it.
                    Integer zero = 0;
                    this.content.invoke(composer, zero);
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    Integer zero2 = 0;
                    this.content.invoke(composer2, zero2);
                }
                return Unit.INSTANCE;
        }
    }
}
