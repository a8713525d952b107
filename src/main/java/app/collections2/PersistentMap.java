/*
 * A Map that can hand out a PersistentMapBuilder through builder().
 */
package app.collections2;

import java.util.Map;
import app.markers.MutableMapMarker;

public interface PersistentMap extends Map, MutableMapMarker {
   PersistentMapBuilder builder();
}
