/*
 * Mutable holder for one LayoutCoordinates value, null until set.
 */
package app.lesson;

import androidx.compose.ui.layout.LayoutCoordinates;

public final class StateHolder {
    public LayoutCoordinates value;
}
