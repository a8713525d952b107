/*
 * Holds the arguments for one WordComposables.showRoundedCard call and replays it when invoked
 * with a Composer, ignoring the int argument.
 */
package app.words;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.words.ui.WordComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImageRenderStep implements Function2 {
    public final Z.q_2 modifier;
    public final long backgroundColor;
    public final long contentColor;
    public final int cornerRadius;
    public final boolean bordered;
    public final V.b_2 overlay;
    /**
     * Change mask; each replay ORs in bit 1 and runs it through updateChangedFlags.
     */
    public final int changed;
    /**
     * Passed on as stored, unlike changed, so the parameters that took default values stay as on
     * the first call.
     */
    public final int defaults;

    public ImageRenderStep(Z.q_2 modifier, long backgroundColor, long contentColor, int cornerRadius, boolean bordered, V.b_2 overlay, int changed, int defaults) {
        this.modifier = modifier;
        this.backgroundColor = backgroundColor;
        this.contentColor = contentColor;
        this.cornerRadius = cornerRadius;
        this.bordered = bordered;
        this.overlay = overlay;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object p2) {
        Composer composer = (Composer) obj;
        ((Integer) p2).intValue();
        Z.q_2 modifier = this.modifier;
        long backgroundColor = this.backgroundColor;
        long contentColor = this.contentColor;
        int cornerRadius = this.cornerRadius;
        boolean bordered = this.bordered;
        V.b_2 overlay = this.overlay;
        // Both colors are kept as long values and reach showRoundedCard unchanged, in the same
        // argument order as the constructor.
        WordComposables.showRoundedCard(modifier, backgroundColor, contentColor, cornerRadius, bordered, overlay, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
