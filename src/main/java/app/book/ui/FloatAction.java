/*
 * Packs a float plus two loosely typed objects into a Composer callback whose kind decides both
 * the call and how those objects are cast. Kind 0 draws BookTaskUiKt.contentBox with holder as a
 * Modifier2 and onValue as its content lambda. Any other kind draws ShelfUi.ShelfTopBar with
 * holder as a no-argument action and onValue as a one-argument handler.
 */
package app.book.ui;

import app.functions.Function0;
import app.functions.Function1;
import app.functions.Function2;
import base.Handler2;
import base.Unit;
import runtime.Composer;
import runtime.Updater;
import composable.ComposableLambda;
import modifier.Modifier2;
import app.shelf.ShelfUi;

public final class FloatAction implements Function2 {
    public final int kind;
    public final Object holder;
    public final float amount;
    public final Handler2 onValue;
    public final int changed;

    public FloatAction(Object holder, float amount, Handler2 onValue, int changed, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.amount = amount;
        this.onValue = onValue;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Fields are read into locals once, and both branches share the Composer taken from the
        // first argument.
        int kind = this.kind;
        int changed = this.changed;
        Handler2 onValue = this.onValue;
        Composer composer = (Composer) obj;
        switch (kind) {
            case 0:
                int updatedFlags = Updater.updateChangedFlags(changed | 1);
                ComposableLambda content = (ComposableLambda) onValue;
                BookTaskUiKt.contentBox((Modifier2) this.holder, this.amount, content, composer, updatedFlags);
                return Unit.INSTANCE;
            default:
                int updatedFlags2 = Updater.updateChangedFlags(changed | 1);
                ShelfUi.ShelfTopBar((Function0) this.holder, this.amount, (Function1) onValue, composer, updatedFlags2);
                return Unit.INSTANCE;
        }
    }
}
