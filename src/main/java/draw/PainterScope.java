/*
 * Supplies density, layout direction and a packed size to painter code.
 */
package draw;

import app.unit.Density;
import app.unit.LayoutDirection;

public interface PainterScope {
    Density getDensity();

    LayoutDirection getLayoutDirection();

    long getSize();
}
