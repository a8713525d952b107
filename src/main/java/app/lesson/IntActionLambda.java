/*
 * Defers one text-only composable call as a Function2 of a Composer and an Integer. The captured
 * string and changed mask are handed to one of ten targets picked by $$kind. Each branch passes
 * the text, the composer and the mask with bit 0 set, and returns Unit.
 */
package app.lesson;

import androidx.compose.runtime.Composer;
import app.assessment.HomeScreenKt;
import app.grammar.GrammarComponents;
import app.keys.HomeScreensKt;
import app.ui.UiHelpers;
import app.words.ui.WordCardsKt;
import app.words.ui.WordComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IntActionLambda implements Function2 {
    public final String $text;
    public final int $$changed;
    public final int $$kind;

    /**
     * The parameter order is changed, kind, text, which differs from the field order.
     */
    public IntActionLambda(int changed, int kind, String text) {
        this.$$kind = kind;
        this.$text = text;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        Integer num = (Integer) changedArg;
        // Kinds 0 to 8 each have their own target; 9 and every other value go to
        // WordComposables.showSectionTitle.
        switch (this.$$kind) {
            case 0:
                num.intValue();
                // Bit 0 is forced on: a captured 0 reaches N.d_2.a0 as 1, and a captured 3 stays
                // 3.
                HomeScreenKt.DrawHeading(this.$text, composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                num.intValue();
                HomeScreensKt.BootScreen(this.$text, composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 2:
                num.intValue();
                UiHelpers.SectionTitle(this.$text, composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 3:
                // This branch uses getClass instead of intValue, but either way only a null
                // Integer throws.
                num.getClass();
                GrammarComponents.CaptionText(this.$text, composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 4:
                num.intValue();
                GrammarComponents.TitleText(this.$text, composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 5:
                num.intValue();
                WordCardsKt.subtitleText(this.$text, composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 6:
                num.intValue();
                WordCardsKt.captionText(this.$text, composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 7:
                num.intValue();
                WordCardsKt.SectionTitle(this.$text, composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 8:
                num.intValue();
                WordCardsKt.mutedLabel(this.$text, composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                num.intValue();
                WordComposables.showSectionTitle(this.$text, composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
