/*
 * Four shared composable bodies with no content, one for each variant 0 to 3, used as the lambdas
 * behind EmptyContent and EmptyContents.
 */
package app.composables;

import kotlin.jvm.functions.Function2;
import lang.Unit;
import androidx.compose.runtime.Composer;

public final class ComposableSlot implements Function2 {
    public static final ComposableSlot firstSlot = new ComposableSlot(0);
    public static final ComposableSlot secondSlot = new ComposableSlot(1);
    public static final ComposableSlot thirdSlot = new ComposableSlot(2);
    public static final ComposableSlot fourthSlot = new ComposableSlot(3);
    public final int variant;

    public ComposableSlot(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        // The second argument must be a Number, and only its low two bits are tested.
        int changed = ((Number) obj2).intValue();
        // Each variant only skips its group when nothing changed.
        switch (i) {
            case 0:
                // Skipping needs both conditions: the low bits equal 2 and the composer's
                // getSkipping() is true. A mask of 6 with skipping on runs skipToGroupEnd, while a
                // mask of 3 does nothing. Nothing is emitted in either case.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                break;
            case 1:
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                break;
            case 2:
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                break;
            default:
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
