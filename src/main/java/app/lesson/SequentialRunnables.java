/*
 * Combines two callbacks into one that runs first and then second, returning Unit.
 */
package app.lesson;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SequentialRunnables implements Function0 {
    /**
     * Both callbacks are invoked without a null check, so neither may be null.
     */
    public final Function0 first;
    public final Function0 second;
    public final int kind;

    public SequentialRunnables(Function0 first, Function0 second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Every kind runs the same two calls in the same order; if first throws, second is not
        // run.
        switch (kind) {
            case 0:
                first.invoke();
                second.invoke();
                return Unit.INSTANCE;
            case 1:
                first.invoke();
                second.invoke();
                return Unit.INSTANCE;
            case 2:
                first.invoke();
                second.invoke();
                return Unit.INSTANCE;
            case 3:
                first.invoke();
                second.invoke();
                return Unit.INSTANCE;
            default:
                first.invoke();
                second.invoke();
                return Unit.INSTANCE;
        }
    }
}
