/*
 * A zero-argument callback bound to a view model and a book that opens that book when invoked,
 * with kind choosing which opening route is taken.
 */
package app.lesson;

import com.dalrenex.talk.core.ShelfBook;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BookActionRunnable implements Function0 {
    public final LearningViewModel owner;
    public final ShelfBook book;
    public final int kind;

    public BookActionRunnable(LearningViewModel owner, ShelfBook book, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.book = book;
    }

    @Override
    public final Object invoke() {
        // kind 0 opens the book with false as the second argument; any other kind goes through
        // openBookWithReview with null instead.
        switch (kind) {
            case 0:
                owner.openBook(book, false);
                return Unit.INSTANCE;
            default:
                owner.openBookWithReview(book, null);
                return Unit.INSTANCE;
        }
    }
}
