/*
 * Supplies four fixed two-argument bodies, chosen by screen. Screens 0 and 1 draw an icon with a
 * translated label. Screen 2 and any other value draw nothing beyond the shared check on
 * changedArg and the composer.
 */
package app.words;

import app.assessment.HomeScreenKt;
import app.ui.UiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NavBarContent implements Function2 {
    public final int screen;
    /**
     * The four static instances use screens 0 to 3, so each body exists once and is shared.
     */
    public static final NavBarContent backBar = new NavBarContent(0);
    public static final NavBarContent teacherNote = new NavBarContent(1);
    public static final NavBarContent footerSpacer = new NavBarContent(2);
    public static final NavBarContent placeholder = new NavBarContent(3);

    public NavBarContent(int screen) {
        this.screen = screen;
    }

    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.screen) {
            case 0: {
                N.p_2 composer = (N.p_2) composerArg;
                // When the low two bits of changedArg equal 2 and composer.B() returns true, only
                // composer.P() is called. Otherwise the icon is drawn. For example, changedArg 6
                // has low bits 2.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    // Passes the back icon and its translated label to K.g0_2.b, with null, 0L and
                    // the trailing values 0 and 12 fixed.
                    K.g0_2.b(HomeScreenKt.getBackIcon(), TranslationKt.translate("返回", composer), null, 0L, composer, 0, 12);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                N.p_2 composer = (N.p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    // Same call as the back bar, but with the mail outline icon and a different
                    // translated label.
                    K.g0_2.b(UiHelpers.getMailOutlineIcon(), TranslationKt.translate("老师留言", composer), null, 0L, composer, 0, 12);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                N.p_2 composer = (N.p_2) composerArg;
                // Screens 2 and 3 share this check but have no drawing branch.
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                }
                return Unit.INSTANCE;
            }
            default: {
                N.p_2 composer = (N.p_2) composerArg;
                if ((((Number) changedArg).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
