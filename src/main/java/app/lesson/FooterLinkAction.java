package app.lesson;

import app.events.EventTracker;
import app.events.EventTrackingKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Both kinds log the same "footer"/"open" event. They differ only in the number given to
 * FooterOpenHandler, and any kind other than 0 passes 1.
 */
public final class FooterLinkAction implements Function0 {
    public final int kind;
    public final EventTracker tracker;
    public final Function1 onOpen;

    public FooterLinkAction(EventTracker tracker, Function1 onOpen, int kind) {
        this.kind = kind;
        this.tracker = tracker;
        this.onOpen = onOpen;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                FooterOpenHandler handler = new FooterOpenHandler(0, onOpen);
                EventTrackingKt.track(tracker, "footer", "open", handler);
                return Unit.INSTANCE;
            }
            default: {
                FooterOpenHandler handler = new FooterOpenHandler(1, onOpen);
                EventTrackingKt.track(tracker, "footer", "open", handler);
                return Unit.INSTANCE;
            }
        }
    }
}
