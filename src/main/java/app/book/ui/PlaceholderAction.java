/*
 * Composable body that draws nothing. Each call only lets the Composer skip to the group end, when
 * the low two bits of the second argument are 2 and skipping is allowed. ZERO and ONE differ only
 * in index and behave identically.
 */
package app.book.ui;

import kotlin.jvm.functions.Function2;
import base.Unit;
import androidx.compose.runtime.Composer;

public final class PlaceholderAction implements Function2 {
    public static final PlaceholderAction ZERO = new PlaceholderAction(0);
    public static final PlaceholderAction ONE = new PlaceholderAction(1);
    public final int index;

    public PlaceholderAction(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.index) {
            case 0:
                Composer composer = (Composer) obj;
                // For obj2 = 6, 6 & 3 = 2, so a skipping composer jumps to its group end; for obj2
                // = 1, nothing happens.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
