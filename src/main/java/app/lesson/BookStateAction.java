/*
 * Runs one deferred step on a captured BookState for a LearningViewModel, with kind choosing the
 * step. Most kinds first pass the state through a BookSession transition (modelReady,
 * afterDialogue or proceed) and hand the result to renderState. Kinds 4 and 6 render the captured
 * state unchanged, and kind 5 passes it to onBookStateChanged without rendering. Every branch
 * returns D2.n_2.a.
 */
package app.lesson;

import com.dalrenex.talk.core.BookSession;
import com.dalrenex.talk.core.BookState;

public final class BookStateAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final LearningViewModel viewModel;
    public final BookState state;

    public BookStateAction(LearningViewModel learningViewModel, BookState bookState, int i) {
        this.kind = i;
        this.viewModel = learningViewModel;
        this.state = bookState;
    }

    @Override
    public final Object invoke() {
        Object unit;
        switch (this.kind) {
            case 0:
                BookState bookState = BookSession.INSTANCE.modelReady(this.state);
                // Kind 0 is the only branch that calls renderState with false as its second
                // argument; all the others pass true.
                this.viewModel.renderState(bookState, false);
                unit = D2.n_2.a;
                break;
            case 1:
                BookState bookState2 = BookSession.INSTANCE.afterDialogue(this.state);
                this.viewModel.renderState(bookState2, true);
                unit = D2.n_2.a;
                break;
            case 2:
                BookState bookState3 = BookSession.INSTANCE.proceed(this.state);
                this.viewModel.renderState(bookState3, true);
                unit = D2.n_2.a;
                break;
            // Kinds 2 and 3 and any value outside 0 to 6 run the same proceed-then-render path, so
            // a new kind without its own case falls into it.
            case 3:
                BookState bookState4 = BookSession.INSTANCE.proceed(this.state);
                this.viewModel.renderState(bookState4, true);
                unit = D2.n_2.a;
                break;
            case 4:
                BookState bookState5 = this.state;
                this.viewModel.renderState(bookState5, true);
                unit = D2.n_2.a;
                break;
            case 5:
                this.viewModel.onBookStateChanged(this.state);
                unit = D2.n_2.a;
                break;
            case 6:
                // Same effect as kind 4: the captured state is rendered without any transition.
                this.viewModel.renderState(this.state, true);
                unit = D2.n_2.a;
                break;
            default:
                BookState bookState6 = BookSession.INSTANCE.proceed(this.state);
                this.viewModel.renderState(bookState6, true);
                unit = D2.n_2.a;
                break;
        }
        return unit;
    }
}
