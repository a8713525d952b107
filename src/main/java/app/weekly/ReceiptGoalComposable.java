/*
 * Stores the arguments of one of two composable calls and replays them when the runtime invokes it
 * with a composer. The constructor used fixes $variant. The WeekGoal constructor sets 0, and
 * invoke then calls RewardsUi.showWeekSection. The MemoryWord constructor sets 1, and invoke calls
 * WordCardsKt.showWordFeedback. Several fields are typed as Object so both shapes fit, and each
 * branch casts them back to what its call needs.
 */
package app.weekly;

import com.dalrenex.talk.core.weekly.RewardReceipt;
import com.dalrenex.talk.core.weekly.WeekGoal;
import com.dalrenex.talk.core.words.MemoryWord;
import com.dalrenex.talk.core.words.WordPart;

import app.words.WordFeedback;
import app.words.ui.WordCardsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ReceiptGoalComposable implements Function2 {
    public final int $variant;
    /**
     * Holds a WeekGoal in variant 0 and a MemoryWord in variant 1.
     */
    public final Object $goal;
    public final boolean $tasksCompleted;
    public final Object $receipt;
    /**
     * Holds a String in variant 0 but a Function0 in variant 1; $receipt and $onEvaluate change
     * type the same way, so the casts in invoke must match the constructor used.
     */
    public final Object $goalTitle;
    public final boolean $compact;
    public final Q2.c_2 $onGoldQuiz;
    public final Object $onEvaluate;
    public final int $$changed;

    public ReceiptGoalComposable(final WeekGoal goal, final boolean tasksCompleted, final RewardReceipt receipt, final String goalTitle, final boolean compact, final Q2.c_2 onGoldQuiz, final Q2.c_2 onEvaluate, final int n) {
        this.$variant = 0;
        this.$goal = goal;
        this.$tasksCompleted = tasksCompleted;
        this.$receipt = receipt;
        this.$goalTitle = goalTitle;
        this.$compact = compact;
        this.$onGoldQuiz = onGoldQuiz;
        this.$onEvaluate = onEvaluate;
        this.$$changed = n;
    }

    /**
     * The parameter order differs from the first constructor: the WordFeedback comes second, and
     * the two booleans come third and fourth.
     */
    public ReceiptGoalComposable(final MemoryWord goal, final WordFeedback receipt, final boolean tasksCompleted, final boolean compact, final Function0 goalTitle, final Q2.c_2 onGoldQuiz, final WordPart onEvaluate, final int n) {
        this.$variant = 1;
        this.$goal = goal;
        this.$receipt = receipt;
        this.$tasksCompleted = tasksCompleted;
        this.$compact = compact;
        this.$goalTitle = goalTitle;
        this.$onGoldQuiz = onGoldQuiz;
        this.$onEvaluate = onEvaluate;
        this.$$changed = n;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // Any $variant other than 0 reaches the default branch; since the constructors set only 0
        // or 1, default means the MemoryWord case.
        switch (this.$variant) {
            case 0: {
                N.p_2 composer = (N.p_2) o;
                // As in the other call wrappers, bit 0 of the changed mask is set before the mask
                // is passed through N.d_2.a0.
                RewardsUi.showWeekSection((WeekGoal) this.$goal, this.$tasksCompleted, (RewardReceipt) this.$receipt, (String) this.$goalTitle, this.$compact, this.$onGoldQuiz, (Q2.c_2) this.$onEvaluate, composer, N.d_2.a0(this.$$changed | 0x1));
                return Unit.INSTANCE;
            }
            default: {
                N.p_2 composer = (N.p_2) o;
                WordCardsKt.showWordFeedback((MemoryWord) this.$goal, (WordFeedback) this.$receipt, this.$tasksCompleted, this.$compact, (Function0) this.$goalTitle, this.$onGoldQuiz, (WordPart) this.$onEvaluate, composer, N.d_2.a0(this.$$changed | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
