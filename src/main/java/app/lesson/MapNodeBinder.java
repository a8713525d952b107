/*
 * Holds the arguments of one r3.d_2.j call and repeats that call with a composer when invoked,
 * returning D2.n_2.a.
 */
package app.lesson;

import com.dalrenex.talk.core.MapNodeView;

public final class MapNodeBinder implements Q2.e_2 {
    public final MapNodeView mapNode;
    public final long stamp;
    public final Z.q_2 callbackState;
    public final Q2.e_2 content;
    public final boolean enabled;
    public final V.b_2 layoutState;
    public final int changed;
    public final int flags;

    public MapNodeBinder(MapNodeView mapNode, long stamp, Z.q_2 callbackState, Q2.e_2 content, boolean enabled, V.b_2 layoutState, int changed, int flags) {
        this.mapNode = mapNode;
        this.stamp = stamp;
        this.callbackState = callbackState;
        this.content = content;
        this.enabled = enabled;
        this.layoutState = layoutState;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        N.p_2 composer = (N.p_2) obj;
        ((Integer) obj2).getClass();
        // changed gets bit 0 set and goes through N.d_2.a0. flags is passed as stored, as the last
        // argument after the composer.
        int iUpdateChangedFlags = N.d_2.a0(changed | 1);
        r3.d_2.j(mapNode, stamp, callbackState, content, enabled, layoutState, composer, iUpdateChangedFlags, flags);
        return D2.n_2.a;
    }
}
