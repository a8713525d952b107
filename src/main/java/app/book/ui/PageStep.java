/*
 * Zero-argument action that sends one navigation event, built from the view's page, to a callback;
 * the variant chooses which event is sent.
 */
package app.book.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import com.dalrenex.talk.core.booklearning.BookPageView;
import lang.Unit;

public final class PageStep implements Function0 {
    public final int variant;
    public final Function1 callback;
    public final BookPageView view;

    public PageStep(Function1 function1, BookPageView bookPageView, int i) {
        this.variant = i;
        this.callback = function1;
        this.view = bookPageView;
    }

    @Override
    public final Object invoke() {
        int i = this.variant;
        Function1 function1 = this.callback;
        BookPageView bookPageView = this.view;
        // getPage() is called on each invoke. On page 5, variant 0 sends BrowseAction(4), variant
        // 1 sends BrowseAction(6), and any other variant sends Original(5, false, "page", null,
        // null). No range check happens here, so page 0 with variant 0 yields BrowseAction(-1).
        switch (i) {
            case 0:
                function1.invoke(new BrowseAction(bookPageView.getPage() - 1));
                return Unit.INSTANCE;
            case 1:
                function1.invoke(new BrowseAction(bookPageView.getPage() + 1));
                return Unit.INSTANCE;
            default:
                function1.invoke(new Original(bookPageView.getPage(), false, "page", null, null));
                return Unit.INSTANCE;
        }
    }
}
