/*
 * Captures every argument of one UiHelpers.MapNodePopup call and replays it when invoked with a
 * composer and an Integer, returning D2.n_2.a.
 */
package app.lesson;

import app.ui.UiHelpers;
import com.dalrenex.talk.core.MapNodeView;

public final class CueNavigationBinder implements Q2.e_2 {
    public final MapNodeView mapNode;
    public final MapNodeView anchorNode;
    public final LessonMapStop fromStop;
    public final LessonMapStop toStop;
    public final f0.d_2 offsetX;
    public final f0.d_2 offsetY;
    public final f0.d_2 popupWidth;
    public final boolean expanded;
    public final Q2.a_2 onDismiss;
    public final Q2.c_2 onSelect;
    public final Q2.c_2 onNavigate;
    /**
     * changed and changed2 are the raw ints given at construction. invoke passes both through
     * N.d_2.a0, with bit 0 set on changed first.
     */
    public final int changed;
    public final int changed2;

    public CueNavigationBinder(MapNodeView mapNode, MapNodeView anchorNode, LessonMapStop fromStop, LessonMapStop toStop, f0.d_2 offsetX, f0.d_2 offsetY, f0.d_2 popupWidth, boolean expanded, Q2.a_2 onDismiss, Q2.c_2 onSelect, Q2.c_2 onNavigate, int changed, int changed2) {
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
        N.p_2 composer = (N.p_2) obj;
        ((Integer) obj2).getClass();
        // changed | 1 sets bit 0, so changed = 6 becomes 7 before N.d_2.a0. changed2 goes through
        // N.d_2.a0 without that bit.
        int iUpdateChangedFlags = N.d_2.a0(changed | 1);
        int iUpdateChangedFlags2 = N.d_2.a0(changed2);
        UiHelpers.MapNodePopup(mapNode, anchorNode, fromStop, toStop, offsetX, offsetY, popupWidth, expanded, onDismiss, onSelect, onNavigate, composer, iUpdateChangedFlags, iUpdateChangedFlags2);
        return D2.n_2.a;
    }
}
