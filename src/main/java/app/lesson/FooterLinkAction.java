/*
 * Zero-argument action that reports a "footer"/"open" event through EventTrackingKt.track, passing
 * a FooterOpenHandler that wraps onOpen.
 */
package app.lesson;

import app.events.EventTracker;
import app.events.EventTrackingKt;

public final class FooterLinkAction implements Q2.a_2 {
    public final int kind;
    public final EventTracker tracker;
    public final Q2.c_2 onOpen;

    public FooterLinkAction(EventTracker tracker, Q2.c_2 onOpen, int kind) {
        this.kind = kind;
        this.tracker = tracker;
        this.onOpen = onOpen;
    }

    @Override
    public final Object invoke() {
        // Kind 0 builds handler kind 0. Every other kind builds handler kind 1, so kind 5 behaves
        // like kind 1.
        switch (kind) {
            case 0: {
                FooterOpenHandler handler = new FooterOpenHandler(0, onOpen);
                EventTrackingKt.track(tracker, "footer", "open", handler);
                return D2.n_2.a;
            }
            default: {
                FooterOpenHandler handler = new FooterOpenHandler(1, onOpen);
                EventTrackingKt.track(tracker, "footer", "open", handler);
                return D2.n_2.a;
            }
        }
    }
}
