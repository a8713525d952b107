/*
 * Shared no-argument function that returns null each time it is called.
 */
package app.book.ui;

import kotlin.jvm.functions.Function0;

public final class EmptyResult implements Function0 {
    public static final EmptyResult INSTANCE = new EmptyResult();

    @Override
    public final Object invoke() {
        return null;
    }
}
