/*
 * Stores the arguments of one of two composables and redraws it from a Composer. Kind 0 comes from
 * the Float constructor and calls BookTaskUiKt.fadeContainer with a boxed Float and a content
 * lambda. Kind 1 comes from the text constructor, reaches the default branch and calls
 * BookComposablesKt.homeRow with two strings.
 */
package app.book.ui;

import app.functions.Function2;
import base.Unit;
import runtime.Composer;
import runtime.Updater;
import composable.ComposableLambda;
import modifier.Modifier2;
import app.ui.home.BookComposablesKt;

public final class ValueAction implements Function2 {
    public final int kind;
    /**
     * Float amount for kind 0, which the boxed type lets be null, or the first string for kind 1.
     */
    public final Object value;
    /**
     * Content lambda for kind 0, or the second string for kind 1.
     */
    public final Object target;
    public final Modifier2 modifier;
    public final boolean enabled;
    public final int changed;
    public final int changed2;

    public ValueAction(boolean enabled, Modifier2 modifier, Float amount, ComposableLambda content, int changed, int changed2) {
        this.kind = 0;
        this.enabled = enabled;
        this.modifier = modifier;
        this.value = amount;
        this.target = content;
        this.changed = changed;
        this.changed2 = changed2;
    }

    public ValueAction(String text, String secondText, Modifier2 modifier, boolean enabled, int changed, int changed2) {
        this.kind = 1;
        this.value = text;
        this.target = secondText;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        // changed2 is forwarded untouched in both branches, while changed gets bit 0 set and
        // passes through Updater.updateChangedFlags.
        int defaults = this.changed2;
        Composer composer = (Composer) obj;
        switch (kind) {
            case 0:
                boolean enabled = this.enabled;
                Float amount = (Float) this.value;
                int updatedFlags = Updater.updateChangedFlags(this.changed | 1);
                ComposableLambda content = (ComposableLambda) this.target;
                BookTaskUiKt.fadeContainer(enabled, this.modifier, amount, content, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            default:
                boolean enabled2 = this.enabled;
                int updatedFlags2 = Updater.updateChangedFlags(this.changed | 1);
                BookComposablesKt.homeRow((String) this.value, (String) this.target, this.modifier, enabled2, composer, updatedFlags2, defaults);
                return Unit.INSTANCE;
        }
    }
}
