package app.composables;

import lambdas.ComposableLambda;

public abstract class EmptyContents {
    /**
     * Each lambda wraps a different ComposableSlot instance, and the slots all behave the same.
     */
    public static final ComposableLambda lambdaFirst = new ComposableLambda(ComposableSlot.secondSlot, false, -1308532894);
    public static final ComposableLambda lambdaSecond = new ComposableLambda(ComposableSlot.thirdSlot, false, 59059885);
    public static final ComposableLambda lambdaThird = new ComposableLambda(ComposableSlot.fourthSlot, false, 1604343828);
}
