/*
 * A callback that, each time it is invoked, builds a MapNodeSync from its captured lists, node
 * view, strings and callbacks and passes it together with scope to Z2.D_2.y.
 */
package app.lesson;

import com.dalrenex.talk.core.MapNodeView;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LaunchMapNodeTask implements Function0 {
    public final u.A_2 callbacks;
    public final e3.c_2 scope;
    public final MapNodeView nodes;
    public final T0.b_2 view;
    public final List edges;
    public final List links;
    public final List config;
    public final String zoom;
    public final N.a0_2 title;
    public final int owner;

    /**
     * The constructor takes edges before the node view, which is the same order MapNodeSync
     * receives them in; scope is kept apart and never reaches MapNodeSync.
     */
    public LaunchMapNodeTask(e3.c_2 scope, List edges, MapNodeView nodes, List links, List config, T0.b_2 view, u.A_2 callbacks, int owner, String zoom, N.a0_2 title) {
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
        // A new MapNodeSync is built on every invocation, with null as its last argument, so
        // repeated calls each hand over a separate task.
        MapNodeSync task = new MapNodeSync(edges, nodes, links, config, view, callbacks, owner, zoom, title, null);
        Z2.D_2.y(scope, null, null, task, 3);
        return Unit.INSTANCE;
    }
}
