/*
 * Callback for a book in the entries list that runs a BookActionRunnable for the captured view
 * model and book through the screen's runIfActionEnabled gate.
 */
package app.lesson;

import app.composables.LearningSurface;
import app.composables.ScreenHostKt;
import com.dalrenex.talk.core.ShelfBook;
import kotlin.jvm.functions.Function0;

public final class EntryOpenAction implements Function0 {
    public final ShelfBook $book;
    public final int $mode;
    public final LearningSurface $screen;
    public final LearningViewModel $this_EntriesPage;

    public EntryOpenAction(LearningSurface screen, LearningViewModel viewModel, ShelfBook book, int mode) {
        this.$mode = mode;
        this.$screen = screen;
        this.$this_EntriesPage = viewModel;
        this.$book = book;
    }

    @Override
    public final Object invoke() {
        // Mode 0 is gated as "continue" and forwards 0 to the runnable. Any other mode, not only
        // 1, is gated as "open" and forwards 1.
        switch (this.$mode) {
            case 0:
                ScreenHostKt.runIfActionEnabled(this.$screen, "entries", "continue", new BookActionRunnable(this.$this_EntriesPage, this.$book, 0));
                return D2.n_2.a;
            default:
                ScreenHostKt.runIfActionEnabled(this.$screen, "entries", "open", new BookActionRunnable(this.$this_EntriesPage, this.$book, 1));
                return D2.n_2.a;
        }
    }
}
