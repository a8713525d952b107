package app.lesson;

import java.util.List;
import java.util.Set;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import com.google.gson.JsonObject;

/**
 * Captures every argument of one r3.d_2.p call so it can be run again with a new composer.
 */
public final class ScreenContentLambda2 implements Function2 {
    public final float scale;
    public final List items;
    public final JsonObject model;
    public final String title;
    public final Function2 header;
    public final Function4 content;
    public final Function1 onSelect;
    public final Function0 onClick;
    public final Z1.d_2 events;
    public final Function1 onToggle;
    public final boolean enabled;
    public final Function3 itemContent;
    public final Function1 onDone;
    public final Set keys;
    public final MapScreenOptions options;
    public final int width;
    public final int height;
    public final int changed;
    public final int changed1;

    public ScreenContentLambda2(float f, List list, JsonObject model, String str, Function2 header, Function4 content, Function1 onSelect,
            Function0 onClick, Z1.d_2 events, Function1 onToggle, boolean z, Function3 itemContent, Function1 onDone, Set keys,
            MapScreenOptions options, int width, int height, int changed, int changed1) {
        this.scale = f;
        this.items = list;
        this.model = model;
        this.title = str;
        this.header = header;
        this.content = content;
        this.onSelect = onSelect;
        this.onClick = onClick;
        this.events = events;
        this.onToggle = onToggle;
        this.enabled = z;
        this.itemContent = itemContent;
        this.onDone = onDone;
        this.keys = keys;
        this.options = options;
        this.width = width;
        this.height = height;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the first changed word gets bit 0 set; changed1 reaches a0 unchanged. For example,
        // 0 becomes 1 for changed but stays 0 for changed1.
        int updated = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int updated1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        int width = this.width;
        int height = this.height;
        // The arguments follow constructor order, with width and height before the composer.
        // Reordering the fields silently changes the call.
        r3.d_2.p(scale, items, model, title, header, content, onSelect, onClick, events, onToggle, enabled, this.itemContent,
                onDone, keys, options, width, height, composer, updated, updated1);
        return Unit.INSTANCE;
    }
}
