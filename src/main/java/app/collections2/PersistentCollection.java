/*
 * A persistent set that is also a plain Collection, adding no members of its own.
 */
package app.collections2;

import java.util.Collection;
import app.markers.MutableCollectionMarker;

public interface PersistentCollection extends PersistentSet, Collection, MutableCollectionMarker {
}
