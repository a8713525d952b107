package app.lesson;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import com.dalrenex.talk.core.MapNodeView;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Captures every argument of one r3.d_2.j call so the same call can be repeated with whatever
 * composer invoke receives.
 */
public final class MapNodeBinder implements Function2 {
    public final MapNodeView mapNode;
    public final long stamp;
    public final Modifier callbackState;
    public final Function2 content;
    public final boolean enabled;
    public final ComposableLambda layoutState;
    public final int changed;
    public final int flags;

    public MapNodeBinder(MapNodeView mapNode, long stamp, Modifier callbackState, Function2 content, boolean enabled, ComposableLambda layoutState, int changed, int flags) {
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
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // changed always gets its lowest bit set before N.d_2.a0, while flags is passed through
        // untouched.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        r3.d_2.j(mapNode, stamp, callbackState, content, enabled, layoutState, composer, iUpdateChangedFlags, flags);
        return Unit.INSTANCE;
    }
}
