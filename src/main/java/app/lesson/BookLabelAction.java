/*
 * Callback for a shelf book whose behaviour is fixed by the constructor that built it. The
 * (viewModel, book, context) form clears the entry-book context and shows the map page for the
 * book's lesson. The (book, viewModel, context) form either stores a new entry context for an
 * unlocked book or opens a locked book through the view model.
 */
package app.lesson;

import com.dalrenex.talk.core.ShelfBook;

public final class BookLabelAction implements Q2.a_2 {
    public final N.a0_2 $entryBookContext$delegate;
    public final ShelfBook $book;
    public final int $mode;
    public final LearningViewModel $this_MapPage;

    /**
     * Argument order alone selects the mode, so swapping the first two arguments changes what
     * invoke does.
     */
    public BookLabelAction(LearningViewModel viewModel, ShelfBook book, N.a0_2 entryBookContext) {
        this.$mode = 0;
        this.$this_MapPage = viewModel;
        this.$book = book;
        this.$entryBookContext$delegate = entryBookContext;
    }

    public BookLabelAction(ShelfBook book, LearningViewModel viewModel, N.a0_2 entryBookContext) {
        this.$mode = 1;
        this.$book = book;
        this.$this_MapPage = viewModel;
        this.$entryBookContext$delegate = entryBookContext;
    }

    @Override
    public final Object invoke() {
        switch (this.$mode) {
            case 0:
                this.$entryBookContext$delegate.setValue(null);
                int lessonId = this.$book.getLessonId();
                this.$this_MapPage.showMapPage(lessonId, false);
                return D2.n_2.a;
            default:
                ShelfBook book = this.$book;
                // An unlocked book only updates the context holder with the value v2.m_2.h builds
                // from the book, and openBook is not called on that path.
                if (book.getUnlocked()) {
                    this.$entryBookContext$delegate.setValue(new v2.m_2().h(book));
                } else {
                    this.$this_MapPage.openBook(book, false);
                }
                return D2.n_2.a;
        }
    }
}
