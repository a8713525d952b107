/*
 * Holds one shared ComposableLambdaImpl whose body is ComposableSlot.firstSlot, so it emits
 * nothing.
 */
package app.composables;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class EmptyContent {
    public static final ComposableLambdaImpl lambda = new ComposableLambdaImpl(-1521991751, false, ComposableSlot.firstSlot);
}
