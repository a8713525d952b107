/*
 * Immutable pair of a DeadKeyState and a DeferredAction, both set in the constructor and exposed
 * as final fields.
 */
package app.text;

import app.input.DeferredAction;
import runtime.DeadKeyState;

public final class ResolvedStyle {
    public final DeadKeyState paragraphStyle;
    public final DeferredAction textStyle;

    public ResolvedStyle(DeadKeyState paragraphStyle, DeferredAction textStyle) {
        this.paragraphStyle = paragraphStyle;
        this.textStyle = textStyle;
    }
}
