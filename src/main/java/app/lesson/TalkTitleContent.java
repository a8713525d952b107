/*
 * Composable content that draws the app logo at size argument 118, then calls t.e_2.b, then draws
 * a fixed title text through K.f2_2.b. The logo and the text share the captured $titleColor.
 */
package app.lesson;

import androidx.compose.runtime.Composer;
import app.map.interaction.LogoComposablesKt;
import app.ui.UiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TalkTitleContent implements Function2 {
    public final long $titleColor;

    public TalkTitleContent(long titleColor) {
        this.$titleColor = titleColor;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Same skip rule as other content lambdas: when the low bits equal 2 and the composer is
        // skipping, nothing is emitted for this group.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            LogoComposablesKt.AppLogo(118, this.$titleColor, null, false, composer, 6);
            t.e_2.b(composer, androidx.compose.foundation.layout.c_2.h(Z.n_2.a, 10));
            M0.m_2 fontWeights = AppScreensKt.fontWeights;
            // The whole numbers 26 and 36 are packed with packIntToLong and 0.2 with
            // packDoubleToLong before the text call receives them.
            long size26 = UiHelpers.packIntToLong(26);
            long lineHeight = UiHelpers.packIntToLong(36);
            M0.t_2 weight = M0.t_2.m;
            long spacing = UiHelpers.packDoubleToLong(0.2);
            S0.g_2 overflow = new S0.g_2(3);
            K.f2_2.b("Parrot Chat", null, this.$titleColor, size26, null, weight, fontWeights, spacing, null, overflow, lineHeight, 0, false, 0, 0, null, null, composer, 14355462, 6, 129298);
        }
        return Unit.INSTANCE;
    }
}
