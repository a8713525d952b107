/*
 * Three shared ComposableLambdaImpl instances backed by ComposableSlot variants 1, 2 and 3. Each
 * has its own key, tracked set to false, and no content.
 */
package app.composables;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class EmptyContents {
    public static final ComposableLambdaImpl lambdaFirst = new ComposableLambdaImpl(-1308532894, false, ComposableSlot.secondSlot);
    public static final ComposableLambdaImpl lambdaSecond = new ComposableLambdaImpl(59059885, false, ComposableSlot.thirdSlot);
    public static final ComposableLambdaImpl lambdaThird = new ComposableLambdaImpl(1604343828, false, ComposableSlot.fourthSlot);
}
