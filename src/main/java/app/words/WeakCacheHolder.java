/*
 * One shared raw WeakHashMap; an entry stays only while its key is otherwise reachable.
 */
package app.words;

import java.util.WeakHashMap;

public abstract class WeakCacheHolder {
    public static final WeakHashMap cache = new WeakHashMap();
}
