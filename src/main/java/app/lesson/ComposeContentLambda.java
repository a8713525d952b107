/*
 * Builds one of three pieces of screen content for MainActivity from a shared state holder whose
 * value is read as a BookUiState, with kind picking which. Kind 1 passes that state to ScreenHost
 * together with a kind-0 instance of this same class, wrapped through V.g_2.b. Kind 0 then draws
 * TextStyles.Content from the same state, the activity's view model and onDone. Other kinds hand a
 * MainContentLambda to t.e_2.a instead.
 */
package app.lesson;

import app.composables.ScreenHostKt;
import com.dalrenex.talk.MainActivity;

public final class ComposeContentLambda implements Q2.e_2 {
    public final int kind;
    public final N.a0_2 state;
    public final MainActivity activity;
    public final Q2.a_2 onDone;

    public ComposeContentLambda(N.a0_2 mutableState, MainActivity mainActivity, Q2.a_2 function0, int i) {
        this.kind = i;
        this.state = mutableState;
        this.activity = mainActivity;
        this.onDone = function0;
    }

    /**
     * Always yields kind 0; kind 1 uses this constructor to build its nested content.
     */
    public ComposeContentLambda(MainActivity mainActivity, Q2.a_2 function0, N.a0_2 mutableState) {
        this.kind = 0;
        this.activity = mainActivity;
        this.onDone = function0;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        D2.n_2 unit = D2.n_2.a;
        Q2.a_2 onDone = this.onDone;
        MainActivity activity = this.activity;
        N.a0_2 state = this.state;
        switch (this.kind) {
            case 0:
                N.p_2 composer2 = (N.p_2) obj;
                // Draws unless the low two bits of the second argument equal 2 and B() returns
                // true, in which case it calls P() and draws nothing. All three kinds use the same
                // test.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.B()) {
                    BookUiState bookUiState = (BookUiState) state.getValue();
                    int initialIndex = MainActivity.initialIndex;
                    TextStyles.Content(bookUiState, activity.getViewModel(), onDone, composer2, 0);
                } else {
                    composer2.P();
                }
                return unit;
            case 1:
                N.p_2 composer3 = (N.p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer3.B()) {
                    ScreenHostKt.ScreenHost((BookUiState) state.getValue(), V.g_2.b(-635360287, new ComposeContentLambda(activity, onDone, state), composer3), composer3, 48);
                } else {
                    composer3.P();
                }
                return unit;
            default:
                N.p_2 composer4 = (N.p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer4.B()) {
                    t.e_2.a(androidx.compose.foundation.layout.c_2.c, null, false,
                            V.g_2.b(-965470891, new MainContentLambda(state, activity, onDone, 0), composer4), composer4, 3078, 6);
                } else {
                    composer4.P();
                }
                return unit;
        }
    }
}
