/*
 * Bundles a long size, a modifier and one content object into a two-argument Composer callback.
 * The mode chooses how content is read and which composable redraws it. Mode 0 treats it as a
 * ComposableLambda for BookQuizComponents.InfoCard, mode 1 as a GrammarNode for
 * GrammarComponents.NodeIcon, and any other mode as a String for TalkComposables.svgIcon.
 */
package app.book.ui;

import app.functions.Function2;
import base.Unit;
import runtime.Composer;
import runtime.Updater;
import composable.ComposableLambda;
import modifier.Modifier2;
import com.dalrenex.talk.core.grammar.GrammarNode;
import app.grammar.GrammarComponents;
import app.words.ui.TalkComposables;

public final class DurationAction implements Function2 {
    public final int mode;
    public final long size;
    public final Modifier2 modifier;
    public final Object content;
    public final int $$changed;

    /**
     * Always produces mode 0, so content must be the lambda that InfoCard expects.
     */
    public DurationAction(long size, Modifier2 modifier, ComposableLambda content, int changed) {
        this.mode = 0;
        this.size = size;
        this.modifier = modifier;
        this.content = content;
        this.$$changed = changed;
    }

    /**
     * The caller picks the mode. The runtime type of content must match the branch in invoke, or
     * the cast there throws ClassCastException.
     */
    public DurationAction(Object content, long size, Modifier2 modifier, int changed, int mode) {
        this.mode = mode;
        this.content = content;
        this.size = size;
        this.modifier = modifier;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer = (Composer) obj;
                BookQuizComponents.InfoCard(this.size, this.modifier, (ComposableLambda) this.content, composer, Updater.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                GrammarComponents.NodeIcon((GrammarNode) this.content, this.size, this.modifier, composer2, Updater.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                TalkComposables.svgIcon((String) this.content, this.size, this.modifier, composer3, Updater.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
