/*
 * Zero-argument action that reports the page of the book's stored progress to a callback. Variant
 * 0 sends BrowseAction(page), and any other variant sends Original(page, true, "redo", null,
 * null).
 */
package app.book.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.dalrenex.talk.core.BookState;
import lang.Unit;

public final class ProgressAction implements Function0 {
    public final int variant;
    public final Function1 callback;
    public final BookState state;

    public ProgressAction(Function1 function1, BookState bookState, int i) {
        this.variant = i;
        this.callback = function1;
        this.state = bookState;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        Function1 function1 = this.callback;
        BookState bookState = this.state;
        // getProgress() is read on every call, so the page sent is the one current at invoke time
        // rather than at construction.
        switch (i) {
            case 0:
                function1.invoke(new BrowseAction(bookState.getProgress().getPage()));
                return Unit.INSTANCE;
            default:
                function1.invoke(new Original(bookState.getProgress().getPage(), true, "redo", null, null));
                return Unit.INSTANCE;
        }
    }
}
