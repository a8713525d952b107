/*
 * Bundles the sixteen content arguments of one ResultKt.renderBookPage call, plus three int words,
 * and replays the call each time invoke runs with a Composer. The content arguments run from the
 * BookState and the two views to the BoxLayoutHelper and the ComposableLambda. The instance holds
 * no mutable state; it only carries values from the constructor to the renderer.
 */
package app.book.ui;

import app.functions.Function1;
import app.functions.Function2;
import com.dalrenex.talk.core.BookState;
import com.dalrenex.talk.core.booklearning.BookPageView;
import com.dalrenex.talk.core.booklearning.BookReadView;
import lambdas.ComposableLambda;
import lang.Unit;
import modifiers.Modifier2;
import results.ResultKt;
import runtime.Composer;
import runtime.Updater;
import sharing.BoxLayoutHelper;

public final class BookPageRender implements Function2 {
    public final BookState bookState;
    public final BookPageView view;
    public final BookReadView readView;
    public final boolean showHighlight;
    public final boolean dimmed;
    public final float fontScale;
    public final String text;
    public final boolean enabled;
    public final String label;
    public final Function1 endTime;
    public final Modifier2 modifier;
    public final boolean highlighted;
    public final Function1 maxLines;
    public final boolean selected;
    public final BoxLayoutHelper palette;
    public final ComposableLambda options;
    public final int optionFlags;
    public final int startTime;
    public final int defaults;

    /**
     * Parameters are stored strictly by position. The first Function1 becomes endTime, the second
     * becomes maxLines, and the three trailing ints become optionFlags, startTime and defaults.
     */
    public BookPageRender(BookState bookState, BookPageView bookPageView, BookReadView bookReadView, boolean z, boolean z2, float f, String str, boolean z3, String str2, Function1 function1, Modifier2 modifier2, boolean z4, Function1 function12, boolean z5, BoxLayoutHelper boxLayoutHelper, ComposableLambda composableLambda, int i, int i2, int i3) {
        this.bookState = bookState;
        this.view = bookPageView;
        this.readView = bookReadView;
        this.showHighlight = z;
        this.dimmed = z2;
        this.fontScale = f;
        this.text = str;
        this.enabled = z3;
        this.label = str2;
        this.endTime = function1;
        this.modifier = modifier2;
        this.highlighted = z4;
        this.maxLines = function12;
        this.selected = z5;
        this.palette = boxLayoutHelper;
        this.options = composableLambda;
        this.optionFlags = i;
        this.startTime = i2;
        this.defaults = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Of the three int words, optionFlags gets bit 1 ORed in before Updater.changedFlags,
        // startTime goes through changedFlags unchanged, and defaults is passed as stored. For
        // example, stored values 2, 0 and 0 arrive as changedFlags(3), changedFlags(0) and 0.
        ResultKt.renderBookPage(this.bookState, this.view, this.readView, this.showHighlight, this.dimmed, this.fontScale, this.text, this.enabled, this.label, this.endTime, this.modifier, this.highlighted, this.maxLines, this.selected, this.palette, this.options, composer, Updater.changedFlags(this.optionFlags | 1), Updater.changedFlags(this.startTime), this.defaults);
        return Unit.INSTANCE;
    }
}
