package app.composables;

import lambdas.ComposableLambda;

public abstract class EmptyContent {
    /**
     * Built once when the class loads, with its body taken from ComposableSlot.firstSlot.
     */
    public static final ComposableLambda lambda = new ComposableLambda(ComposableSlot.firstSlot, false, -1521991751);
}
