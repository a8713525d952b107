/*
 * Maps a mode number fixed at construction to one value passed to the dispatch callback: a string
 * command, an action singleton or a boolean.
 */
package app.lesson;

import app.book.ui.HintAction;
import app.book.ui.ListenAction;
import app.book.ui.ReviewAction;
import app.book.ui.SubmitAction;

public final class ChoiceAction implements Q2.a_2 {
    public final int $mode;
    public final Q2.c_2 $dispatch;

    /**
     * The mode is kept for the object's whole life, so dispatching a different value needs a new
     * instance.
     */
    public ChoiceAction(int mode, Q2.c_2 dispatch) {
        this.$mode = mode;
        this.$dispatch = dispatch;
    }

    @Override
    public final Object invoke() {
        // Modes 5 and 6 both send HintAction.INSTANCE and mode 7 sends true. Any other unlisted
        // value, including a negative one, falls to the default and sends false.
        switch (this.$mode) {
            case 0:
                this.$dispatch.invoke("skip");
                return D2.n_2.a;
            case 1:
                this.$dispatch.invoke("learn");
                return D2.n_2.a;
            case 2:
                this.$dispatch.invoke(ReviewAction.INSTANCE);
                return D2.n_2.a;
            case 3:
                this.$dispatch.invoke(SubmitAction.INSTANCE);
                return D2.n_2.a;
            case 4:
                this.$dispatch.invoke(ListenAction.INSTANCE);
                return D2.n_2.a;
            case 5:
                this.$dispatch.invoke(HintAction.INSTANCE);
                return D2.n_2.a;
            case 6:
                this.$dispatch.invoke(HintAction.INSTANCE);
                return D2.n_2.a;
            case 7:
                this.$dispatch.invoke(Boolean.TRUE);
                return D2.n_2.a;
            default:
                this.$dispatch.invoke(Boolean.FALSE);
                return D2.n_2.a;
        }
    }
}
