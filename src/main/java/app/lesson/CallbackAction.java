/*
 * Wraps one BookViewModel action and its string argument as a no-argument callback. invoke picks
 * the action by kind and returns D2.n_2.a in every branch.
 */
package app.lesson;

public final class CallbackAction implements Q2.a_2 {
    public final int kind;
    public final BookViewModel viewModel;
    public final String argument;

    public CallbackAction(BookViewModel viewModel, String argument, int kind) {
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
                result = D2.n_2.a;
                break;
            }
            case 1: {
                this.viewModel.openWordsMap(this.argument);
                result = D2.n_2.a;
                break;
            }
            case 2: {
                this.viewModel.selectSlot(this.argument);
                result = D2.n_2.a;
                break;
            }
            // Any kind other than 0, 1 or 2 lands here, so an unexpected kind shows the argument
            // through showMessage instead of failing.
            default: {
                BookViewModel.showMessage(this.viewModel, this.argument);
                result = D2.n_2.a;
                break;
            }
        }
        return result;
    }
}
