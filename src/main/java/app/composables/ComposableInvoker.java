/*
 * Replays a ScreenHostKt.renderApplicationRegions call for a LearningSurface and a Map each time
 * invoke is given a Composer.
 */
package app.composables;

import kotlin.jvm.functions.Function2;
import lang.Unit;
import androidx.compose.runtime.Composer;
import runtime.Updater;

import java.util.Map;

public final class ComposableInvoker implements Function2 {
    public final int variant;
    public final LearningSurface host;
    public final Map values;
    public final int flags;

    /**
     * Argument order differs from field order: the first int is the flag word and the second is
     * the variant.
     */
    public ComposableInvoker(LearningSurface host, Map map, int i, int i2) {
        this.variant = i2;
        this.host = host;
        this.values = map;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // flags gets bit 1 ORed in before Updater.changedFlags, and the Map is passed on
                // exactly as held.
                ScreenHostKt.renderApplicationRegions(this.host, this.values, composer, Updater.changedFlags(this.flags | 1));
                break;
            default:
                ScreenHostKt.renderApplicationRegions(this.host, this.values, composer, Updater.changedFlags(this.flags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
