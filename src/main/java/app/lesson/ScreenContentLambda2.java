/*
 * Holds every argument of one large r3.d_2.p call so that the call can be repeated with a composer
 * supplied at invoke time. The captured arguments are scale, items, model, title, slot content,
 * callbacks, an enabled flag, a key set, MapScreenOptions, a width and a height. The fields are
 * final, and each invoke forwards them in the same order.
 */
package app.lesson;

import java.util.List;
import java.util.Set;

public final class ScreenContentLambda2 implements Q2.e_2 {
    public final float scale;
    public final List items;
    public final v2.r model;
    public final String title;
    public final Q2.e_2 header;
    public final Q2.g_2 content;
    public final Q2.c_2 onSelect;
    public final Q2.a_2 onClick;
    public final Z1.d_2 events;
    public final Q2.c_2 onToggle;
    public final boolean enabled;
    public final Q2.f_2 itemContent;
    public final Q2.c_2 onDone;
    public final Set keys;
    public final MapScreenOptions options;
    public final int width;
    public final int height;
    public final int changed;
    public final int changed1;

    public ScreenContentLambda2(float f, List list, v2.r model, String str, Q2.e_2 header, Q2.g_2 content, Q2.c_2 onSelect,
            Q2.a_2 onClick, Z1.d_2 events, Q2.c_2 onToggle, boolean z, Q2.f_2 itemContent, Q2.c_2 onDone, Set keys,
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
        N.p_2 composer = (N.p_2) obj;
        ((Integer) obj2).getClass();
        // Only changed is OR-ed with 1 before N.d_2.a0; changed1 goes through unmodified, so the
        // two words are not treated alike.
        int updated = N.d_2.a0(this.changed | 1);
        int updated1 = N.d_2.a0(this.changed1);
        int width = this.width;
        int height = this.height;
        // The argument order must match r3.d_2.p's parameters exactly. Several parameters share a
        // type, such as the three Q2.c_2 callbacks and the width and height ints, so a swap
        // between them would still compile.
        r3.d_2.p(scale, items, model, title, header, content, onSelect, onClick, events, onToggle, enabled, this.itemContent,
                onDone, keys, options, width, height, composer, updated, updated1);
        return D2.n_2.a;
    }
}
