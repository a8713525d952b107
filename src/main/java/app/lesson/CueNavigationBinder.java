package app.lesson;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.geometry.Rect;
import app.ui.UiHelpers;
import com.dalrenex.talk.core.MapNodeView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Captures the arguments of one UiHelpers.MapNodePopup call, replayed with the composer given to
 * invoke.
 */
public final class CueNavigationBinder implements Function2 {
    public final MapNodeView mapNode;
    public final MapNodeView anchorNode;
    public final LessonMapStop fromStop;
    public final LessonMapStop toStop;
    public final Rect offsetX;
    public final Rect offsetY;
    public final Rect popupWidth;
    public final boolean expanded;
    public final Function0 onDismiss;
    public final Function1 onSelect;
    public final Function1 onNavigate;
    public final int changed;
    public final int changed2;

    public CueNavigationBinder(MapNodeView mapNode, MapNodeView anchorNode, LessonMapStop fromStop, LessonMapStop toStop, Rect offsetX, Rect offsetY, Rect popupWidth, boolean expanded, Function0 onDismiss, Function1 onSelect, Function1 onNavigate, int changed, int changed2) {
        this.mapNode = mapNode;
        this.anchorNode = anchorNode;
        this.fromStop = fromStop;
        this.toStop = toStop;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.popupWidth = popupWidth;
        this.expanded = expanded;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.onNavigate = onNavigate;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj2 must be a non-null Integer or the next line throws; its value is otherwise ignored.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // changed has its lowest bit forced on, for example 4 becomes 5, before N.d_2.a0. changed2
        // goes through N.d_2.a0 unmodified.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changed2);
        UiHelpers.MapNodePopup(mapNode, anchorNode, fromStop, toStop, offsetX, offsetY, popupWidth, expanded, onDismiss, onSelect, onNavigate, composer, iUpdateChangedFlags, iUpdateChangedFlags2);
        return Unit.INSTANCE;
    }
}
