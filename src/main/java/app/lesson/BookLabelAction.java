package app.lesson;

import androidx.compose.runtime.MutableState;
import com.dalrenex.talk.core.ShelfBook;
import com.google.gson.Gson;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BookLabelAction implements Function0 {
    public final MutableState $entryBookContext$delegate;
    public final ShelfBook $book;
    public final int $mode;
    public final LearningViewModel $this_MapPage;

    /**
     * Argument order selects the mode. View model first gives mode 0, book first gives mode 1.
     */
    public BookLabelAction(LearningViewModel viewModel, ShelfBook book, MutableState entryBookContext) {
        this.$mode = 0;
        this.$this_MapPage = viewModel;
        this.$book = book;
        this.$entryBookContext$delegate = entryBookContext;
    }

    public BookLabelAction(ShelfBook book, LearningViewModel viewModel, MutableState entryBookContext) {
        this.$mode = 1;
        this.$book = book;
        this.$this_MapPage = viewModel;
        this.$entryBookContext$delegate = entryBookContext;
    }

    @Override
    public final Object invoke() {
        switch (this.$mode) {
            case 0:
                // The entry context is cleared before navigating, so the map page does not open
                // with a book context still set.
                this.$entryBookContext$delegate.setValue(null);
                int lessonId = this.$book.getLessonId();
                this.$this_MapPage.showMapPage(lessonId, false);
                return Unit.INSTANCE;
            default:
                ShelfBook book = this.$book;
                // Unlocked books only store a context built from the book. Locked ones go to
                // openBook with false instead.
                if (book.getUnlocked()) {
                    this.$entryBookContext$delegate.setValue(new Gson().toJson(book));
                } else {
                    this.$this_MapPage.openBook(book, false);
                }
                return Unit.INSTANCE;
        }
    }
}
