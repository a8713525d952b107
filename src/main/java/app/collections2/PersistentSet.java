/*
 * A Set and Collection marker type for persistent sets, with no members of its own.
 */
package app.collections2;

import java.util.Collection;
import java.util.Set;
import app.markers.MutableCollectionMarker;

public interface PersistentSet extends Set, Collection, MutableCollectionMarker {
}
