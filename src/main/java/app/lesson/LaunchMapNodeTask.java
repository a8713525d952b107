package app.lesson;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;
import com.dalrenex.talk.core.MapNodeView;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Each invoke builds a new MapNodeSync from the captured lists and values and hands it to Z2.D_2.y
 * with scope.
 */
public final class LaunchMapNodeTask implements Function0 {
    public final LazyListState callbacks;
    public final CoroutineScope scope;
    public final MapNodeView nodes;
    public final Density view;
    public final List edges;
    public final List links;
    public final List config;
    public final String zoom;
    public final MutableState title;
    public final int owner;

    public LaunchMapNodeTask(CoroutineScope scope, List edges, MapNodeView nodes, List links, List config, Density view, LazyListState callbacks, int owner, String zoom, MutableState title) {
        this.scope = scope;
        this.edges = edges;
        this.nodes = nodes;
        this.links = links;
        this.config = config;
        this.view = view;
        this.callbacks = callbacks;
        this.owner = owner;
        this.zoom = zoom;
        this.title = title;
    }

    @Override
    public final Object invoke() {
        // A fresh task is built on every call, so repeated invokes never share task state.
        MapNodeSync task = new MapNodeSync(edges, nodes, links, config, view, callbacks, owner, zoom, title);
        BuildersKt.launch$default(scope, null, null, task, 3, null);
        return Unit.INSTANCE;
    }
}
