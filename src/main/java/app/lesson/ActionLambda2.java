/*
 * Replays one single-argument composable call later as a Function2 of a Composer and an Integer.
 * One untyped $value is captured together with the changed mask. $$kind decides both which of
 * twelve targets runs and what $value is cast to, so a value of the wrong type is caught only when
 * invoke runs, as a ClassCastException. Every branch passes the value first, then the composer,
 * then the mask with bit 0 set.
 */
package app.lesson;

import androidx.compose.runtime.Composer;
import app.auth.AuthSession;
import app.book.ui.ReportExpressionHost;
import app.composables.ScreenHostKt;
import app.keys.HomeScreensKt;
import app.map.interaction.ShopComposables;
import app.progress.ProgressScreensKt;
import app.ui.UiHelpers;
import app.ui.home.BookComposablesKt;
import app.words.ui.WordCardsKt;
import app.words.ui.WordComposables;
import com.dalrenex.talk.core.placement.PlacementState;
import com.dalrenex.talk.core.progress.ProgressSection;
import com.dalrenex.talk.core.words.WordLevel;
import com.dalrenex.talk.core.words.WordPart;
import java.util.Arrays;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionLambda2 implements Function2 {
    public final int $$changed;
    public final int $$kind;
    /**
     * Expected type per kind: 0 Function1, 1 ThemeOption, 2 PlacementState, 3 Function0, 4 Pair[],
     * 5 Z.q_2, 6 any object, 7 AuthSession, 8 Function2, 9 ProgressSection, 10 WordLevel, and
     * WordPart for any other kind.
     */
    public final Object $value;

    public ActionLambda2(Object value, int changed, int kind) {
        this.$$kind = kind;
        this.$value = value;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        // Both casts happen before the switch, so a wrong argument type fails the same way
        // whatever the kind.
        Composer composer = (Composer) composerArg;
        Integer num = (Integer) changedArg;
        switch (this.$$kind) {
            case 0:
                // The unboxed value is discarded; the call throws only if the Integer is null.
                num.intValue();
                HomeScreensKt.BookshelfLoading((Function1) this.$value, (Composer) composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                num.intValue();
                UiHelpers.ThemeSwatch((ThemeOption) this.$value, (Composer) composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 2:
                num.intValue();
                r3.d_2.y((PlacementState) this.$value, (Composer) composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 3:
                num.intValue();
                r3.d_2.A((Function0) this.$value, (Composer) composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 4:
                num.intValue();
                Pair[] pairArr = (Pair[]) this.$value;
                // renderSlots gets a same-length shallow copy of the array, so the callee never
                // holds the captured array itself, although the Pair objects inside are shared.
                ScreenHostKt.renderSlots(Arrays.copyOf(pairArr, pairArr.length), composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 5:
                // getClass here and intValue in the other branches have the same effect: both
                // reject only a null Integer.
                num.getClass();
                BookComposablesKt.renderModifierSlot((Z.q_2) this.$value, (Composer) composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 6:
                num.intValue();
                ReportExpressionHost.ReportExpressionContent(this.$value, composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 7:
                num.intValue();
                BookComposablesKt.renderAuthSession((AuthSession) this.$value, composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 8:
                num.intValue();
                ShopComposables.RootSizeListener((Function2) this.$value, composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 9:
                num.intValue();
                ProgressScreensKt.SectionBlock((ProgressSection) this.$value, composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 10:
                num.intValue();
                WordComposables.showLevelProgress((WordLevel) this.$value, composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            // Kind 11 and every value outside 0 to 10 end here.
            default:
                num.intValue();
                WordCardsKt.showPart((WordPart) this.$value, composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
