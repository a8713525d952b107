/*
 * Default PainterScope, also the initial scope of PainterDensityDelegate: density and font scale
 * values of 1, left-to-right layout, and the unspecified size.
 */
package draw;

import app.unit.Density;
import app.unit.DensityImpl;
import app.unit.LayoutDirection;

public final class EmptyPainterScope implements PainterScope {
    public static final EmptyPainterScope INSTANCE = new EmptyPainterScope();
    /**
     * One shared DensityImpl built from 1.0 and 1.0, returned by every getDensity call.
     */
    public static final DensityImpl UNIT_DENSITY = new DensityImpl(1.0f, 1.0f);

    @Override // draw.PainterScope
    public final Density getDensity() {
        return UNIT_DENSITY;
    }

    @Override // draw.PainterScope
    public final LayoutDirection getLayoutDirection() {
        return LayoutDirection.Ltr;
    }

    @Override // draw.PainterScope
    public final long getSize() {
        // Both packed float halves are NaN: the size is unspecified
        return 9205357640488583168L;
    }
}
