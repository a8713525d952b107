/*
 * Wraps one content lambda in a Composer callback that passes it to a container chosen by kind.
 * Kind 0 gives BookTaskUiKt.characterAvatar, kind 1 gives ShelfUi.ShelfTheme, and any other value
 * gives ShopComposables.ContentContainer.
 */
package app.book.ui;

import app.functions.Function2;
import base.Unit;
import runtime.Composer;
import runtime.Updater;
import composable.ComposableLambda;
import app.shelf.ShelfUi;
import app.map.interaction.ShopComposables;

public final class SwitchAction implements Function2 {
    public final int kind;
    public final ComposableLambda $content;
    public final int $$changed;

    public SwitchAction(ComposableLambda content, int changed, int kind) {
        this.kind = kind;
        this.$content = content;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Composer comes from the first argument; the second argument is not read.
        Composer composer = (Composer) obj;
        switch (this.kind) {
            case 0:
                // Each branch sets bit 0 of the stored flags before Updater.updateChangedFlags, so
                // changed 0 is passed in as 1.
                BookTaskUiKt.characterAvatar(this.$content, composer, Updater.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                ShelfUi.ShelfTheme(this.$content, composer, Updater.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                ShopComposables.ContentContainer(this.$content, composer, Updater.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
