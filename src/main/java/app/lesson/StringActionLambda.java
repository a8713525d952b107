/*
 * Defers a composable call that takes a text and a click action, as a Function2 of a Composer and
 * an Integer. Kind 0 runs HomeScreenKt.NavigationRow and any other kind runs
 * WordScreens.showTitleBar, both with the captured text, the action and the changed mask with bit
 * 0 set.
 */
package app.lesson;

import androidx.compose.runtime.Composer;
import app.assessment.HomeScreenKt;
import app.words.WordScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StringActionLambda implements Function2 {
    public final int $$kind;
    public final String $text;
    public final Function0 action;
    public final int $$changed;

    public StringActionLambda(String text, Function0 action, int changed, int kind) {
        this.$$kind = kind;
        this.$text = text;
        this.action = action;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        Integer num = (Integer) changedArg;
        switch (this.$$kind) {
            case 0:
                num.intValue();
                HomeScreenKt.NavigationRow(this.$text, this.action, (Composer) composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                // Only a null Integer matters here; getClass in this branch and intValue in the
                // other both just reject null.
                num.getClass();
                WordScreens.showTitleBar(this.$text, this.action, (Composer) composer, N.d_2.a0(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
