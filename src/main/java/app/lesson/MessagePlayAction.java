/*
 * Defers one action on a TinaEvent held in TinaMessages. Kinds 0 and 1 both call play, and any
 * other kind calls markRead, so the kind passed in decides between replaying the event and marking
 * it read.
 */
package app.lesson;

import com.dalrenex.talk.data.TinaEvent;
import com.dalrenex.talk.data.TinaMessages;

public final class MessagePlayAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final TinaMessages messages;
    public final TinaEvent event;

    public MessagePlayAction(TinaMessages tinaMessages, TinaEvent tinaEvent, int i) {
        this.kind = i;
        this.messages = tinaMessages;
        this.event = tinaEvent;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit;
        switch (this.kind) {
            case 0:
                this.messages.play(this.event);
                unit = D2.n_2.a;
                break;
            case 1:
                this.messages.play(this.event);
                unit = D2.n_2.a;
                break;
            // Any kind other than 0 or 1 lands here, not only 2.
            default:
                this.messages.markRead(this.event);
                unit = D2.n_2.a;
                break;
        }
        return unit;
    }
}
