/*
 * Forwards density and font-scale queries to the current scope, starting from EmptyPainterScope,
 * so the answers change when scope is reassigned. drawWith wraps a draw block in a new
 * DeferredAction and stores it as canvasScope, replacing any earlier one.
 */
package draw;

import app.input.DeferredAction;

import app.unit.Density;

import app.functions.Function1;

public final class PainterDensityDelegate implements Density {
    public DeferredAction canvasScope;
    public PainterScope scope = EmptyPainterScope.INSTANCE;

    @Override // app.unit.Density
    public final float getDensityFactor() {
        return this.scope.getDensity().getDensityFactor();
    }

    @Override // app.unit.Density
    public final float getFontScale() {
        return this.scope.getDensity().getFontScale();
    }

    public final DeferredAction drawWith(Function1 function1) {
        DeferredAction deferredAction = new DeferredAction(23, '\0');
        deferredAction.block = function1;
        this.canvasScope = deferredAction;
        return deferredAction;
    }
}
