package app.lesson;

import androidx.compose.foundation.layout.BoxWithConstraintsKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import app.composables.ScreenHostKt;
import com.dalrenex.talk.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Three nested content layers for MainActivity. Kind 2 wraps MainContentLambda, and kind 1 wraps a
 * kind 0 instance inside ScreenHost.
 */
public final class ComposeContentLambda implements Function2 {
    public final int kind;
    public final MutableState state;
    public final MainActivity activity;
    public final Function0 onDone;

    public ComposeContentLambda(MutableState mutableState, MainActivity mainActivity, Function0 function0, int i) {
        this.kind = i;
        this.state = mutableState;
        this.activity = mainActivity;
        this.onDone = function0;
    }

    /**
     * This constructor always builds kind 0, which kind 1 uses as ScreenHost's content.
     */
    public ComposeContentLambda(MainActivity mainActivity, Function0 function0, MutableState mutableState) {
        this.kind = 0;
        this.activity = mainActivity;
        this.onDone = function0;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        Function0 onDone = this.onDone;
        MainActivity activity = this.activity;
        MutableState state = this.state;
        switch (this.kind) {
            case 0:
                Composer composer2 = (Composer) obj;
                // The content is skipped only when the low two bits equal 2 and B() is true. For
                // example, 6 & 3 = 2 may skip, while 7 & 3 = 3 always draws.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.getSkipping()) {
                    AppUi bookUiState = (AppUi) state.getValue();
                    int initialIndex = MainActivity.initialIndex;
                    TextStyles.Content(bookUiState, activity.getViewModel(), onDone, composer2, 0);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            case 1:
                Composer composer3 = (Composer) obj;
                // Same skip test as kind 0.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.getSkipping()) {
                    ScreenHostKt.ScreenHost((AppUi) state.getValue(), ComposableLambdaKt.rememberComposableLambda(-635360287, true, new ComposeContentLambda(activity, onDone, state), composer3, 54), composer3, 48);
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit;
            default:
                Composer composer4 = (Composer) obj;
                // Same skip test as kind 0.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.getSkipping()) {
                    BoxWithConstraintsKt.BoxWithConstraints(SizeKt.fillMaxSize(Modifier.Companion, 1.0f), null, false,
                            ComposableLambdaKt.rememberComposableLambda(-965470891, true, new MainContentLambda(state, activity, onDone, 0), composer4, 54), composer4, 3078, 6);
                } else {
                    composer4.skipToGroupEnd();
                }
                return unit;
        }
    }
}
