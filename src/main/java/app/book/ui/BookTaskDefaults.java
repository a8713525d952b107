/*
 * Builds, once at class load, a shared composable lambda whose body is PlaceholderAction.ONE,
 * which draws nothing.
 */
package app.book.ui;

import composable.ComposableLambda;

public abstract class BookTaskDefaults {
    public static final ComposableLambda DEFAULT;

    static {
        PlaceholderAction zero = PlaceholderAction.ZERO;
        // This instance is not kept.
        new ComposableLambda(zero, false, 1045865137);
        PlaceholderAction one = PlaceholderAction.ONE;
        DEFAULT = new ComposableLambda(one, false, 758606810);
    }
}
