package app.lesson;

import com.dalrenex.talk.core.ReaderState;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ValueSetterAction implements Function0 {
    public final int kind;
    public final Object callback;
    public final Object state;
    public final int value;

    public ValueSetterAction(int value, int kind, Object callback, Object state) {
        super();
        this.kind = kind;
        this.callback = callback;
        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            // Example: value 12 sets speech rate 1.2f, then writes FALSE into state.
            case 0: {
                // value is stored in tenths
                float sp = ((float)this.value) / 10.0f;
                ((LearningViewModel) this.callback).setSpeechRate(sp);
                ((MutableState) this.state).setValue(Boolean.FALSE);
                result = Unit.INSTANCE;
                break;
            }
            // Same tenths scale, but passed to the callback instead; state is then set to FALSE.
            case 1: {
                Float spf = ((float)this.value) / 10.0f;
                ((Function1) this.callback).invoke(spf);
                ((MutableState) this.state).setValue(Boolean.FALSE);
                result = Unit.INSTANCE;
                break;
            }
            // Passes value, the current page and FALSE to the three-argument callback. state must
            // be a ReaderState here.
            default: {
                Integer kind = Integer.valueOf(this.value);
                Integer step = ((ReaderState) this.state).getPage();
                Boolean canGoBack = Boolean.FALSE;
                ((Function3) this.callback).invoke(kind, step, canGoBack);
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
