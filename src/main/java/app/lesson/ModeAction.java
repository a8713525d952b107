package app.lesson;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import app.assessment.HomeScreenKt;
import app.words.ui.TalkComposables;
import app.words.ui.WordCardsKt;
import app.words.ui.WordComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * One class serving six call targets chosen by $mode. The casts in invoke only succeed if the
 * constructor used stored values of the types that mode expects.
 */
public final class ModeAction implements Function2 {
    public final int $mode;
    // Depending on $mode these hold either the changed and default flags
    // or an int argument and the changed flags.
    public final int $number;
    public final Object $first;
    public final Object $second;
    public final Object $third;
    public final int $flags;

    /**
     * Used for mode 1 and the default branch: number is an int argument and flags are the changed
     * flags.
     */
    public ModeAction(int number, Function0 first, Function1 second, Object third, int flags, int mode) {
        this.$mode = mode;
        this.$number = number;
        this.$first = first;
        this.$second = second;
        this.$third = third;
        this.$flags = flags;
    }

    /**
     * Always mode 2. Here number holds the changed flags and flags holds the defaults.
     */
    public ModeAction(ComposableLambda third, Function2 first, ComposableLambda second, int number, int flags) {
        this.$mode = 2;
        this.$third = third;
        this.$first = first;
        this.$second = second;
        this.$number = number;
        this.$flags = flags;
    }

    /**
     * Always mode 3, with the same flag layout as the mode 2 constructor.
     */
    public ModeAction(String first, Modifier third, String second, int number, int flags) {
        this.$mode = 3;
        this.$first = first;
        this.$third = third;
        this.$second = second;
        this.$number = number;
        this.$flags = flags;
    }

    /**
     * Used for modes 0 and 4. Passing mode 1 or 5 here would send a String where a Q2.a_2 is cast.
     */
    public ModeAction(String first, Object second, Object third, int number, int flags, int mode) {
        this.$mode = mode;
        this.$first = first;
        this.$second = second;
        this.$third = third;
        this.$number = number;
        this.$flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Any mode above 4 falls into the default branch and calls countSelector.
        switch (this.$mode) {
            case 0:
                HomeScreenKt.titledSection((String) this.$first, (String) this.$second, (ComposableLambda) this.$third, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$number | 1), this.$flags);
                return Unit.INSTANCE;
            case 1:
                HomeScreenKt.indexedSection(this.$number, (Function0) this.$first, (Function1) this.$second, (ComposableLambda) this.$third, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1));
                return Unit.INSTANCE;
            case 2:
                r3.d_2.g((ComposableLambda) this.$third, (Function2) this.$first, (ComposableLambda) this.$second, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$number | 1), this.$flags);
                return Unit.INSTANCE;
            case 3:
                TalkComposables.labeledText((String) this.$first, (Modifier) this.$third, (String) this.$second, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$number | 1), this.$flags);
                return Unit.INSTANCE;
            case 4:
                WordComposables.textButton((String) this.$first, (Function0) this.$second, (Modifier) this.$third, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$number | 1), this.$flags);
                return Unit.INSTANCE;
            default:
                WordCardsKt.countSelector(this.$number, (Function0) this.$first, (Function1) this.$second, (Modifier) this.$third, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$flags | 1));
                return Unit.INSTANCE;
        }
    }
}
