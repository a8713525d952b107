package app.lesson;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Zero-argument action that hands argument to one BookViewModel call. Kinds 0 to 2 select
 * openTask, openWordsMap and selectSlot; any other kind shows argument as a message.
 */
public final class CallbackAction implements Function0 {
    public final int kind;
    public final LearningViewModel viewModel;
    public final String argument;

    public CallbackAction(LearningViewModel viewModel, String argument, int kind) {
        super();
        this.kind = kind;
        this.viewModel = viewModel;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 0: {
                this.viewModel.openTask(this.argument);
                result = Unit.INSTANCE;
                break;
            }
            case 1: {
                this.viewModel.openWordsMap(this.argument);
                result = Unit.INSTANCE;
                break;
            }
            case 2: {
                this.viewModel.selectSlot(this.argument);
                result = Unit.INSTANCE;
                break;
            }
            default: {
                // Static call taking the view model explicitly, unlike the instance calls above.
                this.viewModel.showMessage(this.argument);
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
