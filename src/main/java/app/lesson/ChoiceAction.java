package app.lesson;

import app.book.ui.HintAction;
import app.book.ui.ListenAction;
import app.book.ui.ReviewAction;
import app.book.ui.SubmitAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Maps a small mode number to one fixed value sent to dispatch.
 */
public final class ChoiceAction implements Function0 {
    public final int $mode;
    public final Function1 $dispatch;

    public ChoiceAction(int mode, Function1 dispatch) {
        this.$mode = mode;
        this.$dispatch = dispatch;
    }

    @Override
    public final Object invoke() {
        // Modes 5 and 6 send the same HintAction. Any mode outside 0 to 7, negative ones included,
        // sends Boolean.FALSE, the same type that mode 7 sends.
        switch (this.$mode) {
            case 0:
                this.$dispatch.invoke("skip");
                return Unit.INSTANCE;
            case 1:
                this.$dispatch.invoke("learn");
                return Unit.INSTANCE;
            case 2:
                this.$dispatch.invoke(ReviewAction.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                this.$dispatch.invoke(SubmitAction.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                this.$dispatch.invoke(ListenAction.INSTANCE);
                return Unit.INSTANCE;
            case 5:
                this.$dispatch.invoke(HintAction.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                this.$dispatch.invoke(HintAction.INSTANCE);
                return Unit.INSTANCE;
            case 7:
                this.$dispatch.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                this.$dispatch.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
