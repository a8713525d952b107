package app.lesson;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.ui.UiHelpers;
import com.dalrenex.talk.data.TinaMessages;
import com.dalrenex.talk.data.TinaUi;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Both kinds render TeacherMessagesPanel with identical arguments, so kind never changes the
 * result.
 */
public final class MessageComposeLambda implements Function2 {
    public final int kind;
    public final TinaUi ui;
    public final TinaMessages messages;
    public final Function1 first;
    public final Function1 second;
    public final int flags;

    public MessageComposeLambda(TinaUi tinaUi, TinaMessages tinaMessages, Function1 function1, Function1 function12, int i, int i2) {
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
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Bit 0 is always set before a0, so stored flags of 4 are passed as 5.
                int i = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                UiHelpers.TeacherMessagesPanel(this.ui, this.messages, this.first, this.second, composer, i);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).getClass();
                int i2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                UiHelpers.TeacherMessagesPanel(this.ui, this.messages, this.first, this.second, composer2, i2);
                return Unit.INSTANCE;
        }
    }
}
