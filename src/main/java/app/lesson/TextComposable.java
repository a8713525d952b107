/*
 * Composable content that shows one captured string in one of three text styles chosen by variant.
 * Variant 0 uses Texts.text with medium weight, ColorConstants.textColor and
 * AppScreensKt.fontWeights. Variant 1 uses WordCardsKt.PlacementText with a modifier and two
 * sizes, and any other variant calls PlacementText with only the text. Each branch skips its group
 * when the low flag bits are 2 and the composer can skip.
 */
package app.lesson;

import app.ui.UiHelpers;
import app.words.ui.WordCardsKt;
import graphics.ColorConstants;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import material.Texts;
import runtime.ComposeContext;
import text.Weight;
import ui.BaseModifier;

public final class TextComposable implements Function2 {
    public final int variant;
    public final String text;

    /**
     * The string comes first and the variant second.
     */
    public TextComposable(String str, int i) {
        this.variant = i;
        this.text = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ComposeContext composer = (ComposeContext) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // packIntToLong turns 14 into the long value that Texts.text takes in that
                    // position.
                    Texts.text(this.text, androidx.compose.foundation.layout.a_2.m(BaseModifier.INSTANCE, 8, 1), ColorConstants.textColor, UiHelpers.packIntToLong(14), null, Weight.MEDIUM, AppScreensKt.fontWeights, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer, 1772976, 3456, 118672);
                }
                return Unit.INSTANCE;
            case 1:
                ComposeContext composer2 = (ComposeContext) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.isSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    // Variant 1 passes two sizes, 16 and 23, converted the same way with
                    // packIntToLong.
                    WordCardsKt.PlacementText(this.text, androidx.compose.foundation.layout.a_2.l(BaseModifier.INSTANCE, 12), 0L, UiHelpers.packIntToLong(16), null, null, UiHelpers.packIntToLong(23), null, composer2, 1575984, 180);
                }
                return Unit.INSTANCE;
            default:
                ComposeContext composer3 = (ComposeContext) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.isSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    // Only the text is given here; every other value argument is null or zero.
                    WordCardsKt.PlacementText(this.text, null, 0L, 0L, null, null, 0L, null, composer3, 0, 254);
                }
                return Unit.INSTANCE;
        }
    }
}
