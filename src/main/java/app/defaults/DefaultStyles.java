/*
 * Exposes one shared Track instance, created once when the class initialises.
 */
package app.defaults;

import tracks.Track;

public abstract class DefaultStyles {
    public static final Track defaultSpan = new Track(4);
}
