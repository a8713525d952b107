/*
 * Re-invokes UiHelpers.TeacherMessagesPanel with the captured TinaUi, TinaMessages and two
 * callbacks, passing on the composer it receives as its first argument. Both branches of the kind
 * switch make the identical call, so kind does not change the result.
 */
package app.lesson;

import app.ui.UiHelpers;
import com.dalrenex.talk.data.TinaMessages;
import com.dalrenex.talk.data.TinaUi;

public final class MessageComposeLambda implements Q2.e_2 {
    public final int kind;
    public final TinaUi ui;
    public final TinaMessages messages;
    public final Q2.c_2 first;
    public final Q2.c_2 second;
    public final int flags;

    public MessageComposeLambda(TinaUi tinaUi, TinaMessages tinaMessages, Q2.c_2 function1, Q2.c_2 function12, int i, int i2) {
        this.kind = i2;
        this.ui = tinaUi;
        this.messages = tinaMessages;
        this.first = function1;
        this.second = function12;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                N.p_2 composer = (N.p_2) obj;
                ((Integer) obj2).getClass();
                // The captured flags get bit 0 set before going through N.d_2.a0. The second
                // invoke argument is only cast to Integer, which fails for any other type.
                int i = N.d_2.a0(this.flags | 1);
                UiHelpers.TeacherMessagesPanel(this.ui, this.messages, this.first, this.second, composer, i);
                return D2.n_2.a;
            default:
                N.p_2 composer2 = (N.p_2) obj;
                ((Integer) obj2).getClass();
                int i2 = N.d_2.a0(this.flags | 1);
                UiHelpers.TeacherMessagesPanel(this.ui, this.messages, this.first, this.second, composer2, i2);
                return D2.n_2.a;
        }
    }
}
