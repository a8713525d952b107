/*
 * Binds a fixed int to a one-argument callback, so the pair can be passed where a no-argument
 * Function0 is expected. Invoking it boxes value and passes it to callback.
 */
package app.grammar;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IndexCallback implements Function0 {

    public final int kind;
    public final Function1 callback;
    public final int value;

    /**
     * The constructor order is value, kind, callback, which differs from the field order.
     */
    public IndexCallback(int value, int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Every kind behaves the same; for example, value 4 reaches the callback as Integer 4
        // whatever kind is. The callback's return value is dropped and D2.n_2.a is returned.
        switch (this.kind) {
            case 0: {
                Integer boxed = Integer.valueOf(this.value);
                this.callback.invoke(boxed);
                return D2.n_2.a;
            }
            case 1: {
                Integer boxed = Integer.valueOf(this.value);
                this.callback.invoke(boxed);
                return D2.n_2.a;
            }
            default: {
                Integer boxed = Integer.valueOf(this.value);
                this.callback.invoke(boxed);
                return D2.n_2.a;
            }
        }
    }
}
