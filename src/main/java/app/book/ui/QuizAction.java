/*
 * Captures the arguments of one of two quiz screens and redraws it when called with a Composer.
 * Kind 0, fixed by the BookQuizView constructor, calls BookQuizComponents.QuizView. Kind 1, fixed
 * by the PlacementState constructor, reaches the default branch and calls
 * WordCardsKt.PlacementContent. The constructors store their handlers in different orders, and
 * invoke restores each target's own parameter order.
 */
package app.book.ui;

import app.functions.Function1;
import app.functions.Function2;
import app.words.ui.WordCardsKt;
import base.Handler2;
import base.Unit;
import runtime.Composer;
import runtime.Updater;
import modifier.Modifier2;
import com.dalrenex.talk.core.booklearning.BookQuizView;
import com.dalrenex.talk.core.placement.PlacementState;

public final class QuizAction implements Function2 {
    public final int kind;
    public final Object target;
    public final Function1 onFirst;
    public final Function1 onSecond;
    public final Modifier2 modifier;
    public final boolean enabled;
    /**
     * The third handler is a two-argument function for QuizView and a one-argument function for
     * PlacementContent. It is typed as Handler2 and cast back in invoke.
     */
    public final Handler2 onThird;
    public final int changed;
    public final int changed2;

    public QuizAction(BookQuizView quizView, Function1 onFirst, Function1 onSecond, Modifier2 modifier, boolean enabled, Function2 onThird, int changed, int changed2) {
        this.kind = 0;
        this.target = quizView;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.modifier = modifier;
        this.enabled = enabled;
        this.onThird = onThird;
        this.changed = changed;
        this.changed2 = changed2;
    }

    /**
     * Here the third handler comes before modifier and enabled, matching PlacementContent's order.
     */
    public QuizAction(PlacementState placementState, Function1 onFirst, Function1 onSecond, Function1 onThird, Modifier2 modifier, boolean enabled, int changed, int changed2) {
        this.kind = 1;
        this.target = placementState;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        // changed2 is passed through as the last argument in both branches; only changed gets bit
        // 0 set and goes through Updater.updateChangedFlags.
        int defaults = this.changed2;
        Composer composer = (Composer) obj;
        switch (kind) {
            case 0:
                int updatedFlags = Updater.updateChangedFlags(this.changed | 1);
                Function2 onThird = (Function2) this.onThird;
                BookQuizView bookQuizView = (BookQuizView) this.target;
                Function1 onFirst = this.onFirst;
                Function1 onSecond = this.onSecond;
                // QuizView takes modifier and enabled before the third handler.
                BookQuizComponents.QuizView(bookQuizView, onFirst, onSecond, this.modifier, this.enabled, onThird, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            default:
                int updatedFlags2 = Updater.updateChangedFlags(this.changed | 1);
                boolean enabled = this.enabled;
                WordCardsKt.PlacementContent((PlacementState) this.target, this.onFirst, this.onSecond, (Function1) this.onThird, this.modifier, enabled, composer, updatedFlags2, defaults);
                return Unit.INSTANCE;
        }
    }
}
