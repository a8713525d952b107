/*
 * A Map whose build() produces a PersistentMap.
 */
package app.collections2;

import java.util.Map;
import app.markers.MutableCollectionMarker;

public interface PersistentMapBuilder extends Map, MutableCollectionMarker {
   PersistentMap build();
}
