/*
 * Composable content block that renders one book page through BookTaskUiKt.bookTaskPage, using
 * values captured at construction. On each call it either draws the page or skips the whole group,
 * when the incoming flags show nothing changed and the Composer permits skipping. The browsing
 * flag is the only input read afresh from the page view on every call; all other arguments are
 * fixed fields.
 */
package app.book.ui;

import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function2;
import app.functions.TriFunction;
import app.lesson.AppUi;
import telbevo.TelbeVoController;
import com.dalrenex.talk.core.booklearning.BookPageView;
import com.dalrenex.talk.core.booklearning.BookReadView;
import base.Unit;
import runtime.Composer;
import composable.ComposableLambda;

public final class ReadPageAction implements Function2 {
    public final AppUi $input;
    public final TelbeVoController $tomorrow;
    public final BookReadView $readView;
    public final BookPageView $pageView;
    public final String $bookId;
    public final Function1 $onIndexChange;
    public final Function1 $onNext;
    public final Function1 $onPrevious;
    public final boolean $showHints;
    public final String $year;
    public final boolean $showAnswers;
    public final String $subtitle;
    public final boolean $dark;
    public final boolean $compact;
    public final float $startDay;
    public final float $today;
    public final float $words;
    /**
     * Receives the constructor's content lambda and is passed to bookTaskPage in that slot.
     */
    public final ComposableLambda $modifier;
    public final TriFunction $onCheck;
    public final boolean $enabled;
    public final Function0 $onDone;

    public ReadPageAction(AppUi appUi, TelbeVoController telbeVoController, BookReadView bookReadView, BookPageView bookPageView, String bookId, Function1 onIndexChange, Function1 onNext, Function1 onPrevious, boolean showHints, String year, boolean showAnswers, String subtitle, boolean dark, boolean compact, float startDay, float today, float words, ComposableLambda content, TriFunction onCheck, boolean enabled, Function0 onDone) {
        this.$input = appUi;
        this.$tomorrow = telbeVoController;
        this.$readView = bookReadView;
        this.$pageView = bookPageView;
        this.$bookId = bookId;
        this.$onIndexChange = onIndexChange;
        this.$onNext = onNext;
        this.$onPrevious = onPrevious;
        this.$showHints = showHints;
        this.$year = year;
        this.$showAnswers = showAnswers;
        this.$subtitle = subtitle;
        this.$dark = dark;
        this.$compact = compact;
        this.$startDay = startDay;
        this.$today = today;
        this.$words = words;
        this.$modifier = content;
        this.$onCheck = onCheck;
        this.$enabled = enabled;
        this.$onDone = onDone;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Drawing happens unless the low two bits of obj2 are 2 and the composer is skipping. For
        // obj2 = 6, 6 & 3 = 2, so a skipping composer jumps to the group end, while obj2 = 3
        // always draws.
        if ((((Number) obj2).intValue() & 3) != 2 || !composer.getSkipping()) {
            // Read here rather than stored, so each redraw sees the page view's current browsing
            // state.
            boolean browsing = this.$pageView.getBrowsing();
            // The fifth argument is always false, and the trailing 24576, 0, 0, 0 are the same
            // constants on every call.
            BookTaskUiKt.bookTaskPage(this.$input, this.$tomorrow, this.$readView, browsing, false, this.$bookId, this.$onIndexChange, this.$onNext, this.$onPrevious, this.$showHints, this.$year, this.$showAnswers, this.$subtitle, this.$dark, this.$compact, this.$startDay, this.$today, this.$words, this.$modifier, this.$onCheck, this.$enabled, this.$onDone, composer, 24576, 0, 0, 0);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
