/*
 * Stores every argument of a RewardsUi.showWeekGoal call and replays them when invoked with a
 * Composer. These are the goal and its item list, several display flags, three callbacks, a
 * Modifier and two changed masks. The variant picks a switch branch, but both branches make the
 * identical call, so output does not depend on it. Only the first mask gets bit 0 set before it is
 * passed on.
 */
package app.weekly;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.Modifier;

import com.dalrenex.talk.core.weekly.RewardReceipt;
import com.dalrenex.talk.core.weekly.WeekGoal;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WeekGoalComposable implements Function2 {
    /**
     * Taken from the last constructor parameter without a check; 0 picks the first branch, and
     * every other value picks default.
     */
    public final int $variant;
    public final WeekGoal $goal;
    /**
     * A raw List with no element type, handed to showWeekGoal exactly as stored.
     */
    public final List $items;
    public final boolean $tasksCompleted;
    public final RewardReceipt $receipt;
    public final String $goalTitle;
    public final boolean $compact;
    public final boolean $showWeekBadge;
    public final boolean $embedded;
    public final Function1 $onReward;
    public final Function0 $onFocusReceipt;
    public final Function1 $onGoldQuiz;
    public final Modifier $modifier;
    public final int $$changed;
    public final int $$changed1;

    /**
     * n and n2 become the two masks, and only n is altered before it is passed on.
     */
    public WeekGoalComposable(final WeekGoal goal, final List items, final boolean tasksCompleted, final RewardReceipt receipt, final String goalTitle, final boolean compact, final boolean showWeekBadge, final boolean embedded, final Function1 onReward, final Function0 onFocusReceipt, final Function1 onGoldQuiz, final Modifier modifier, final int n, final int n2, final int variant) {
        this.$variant = variant;
        this.$goal = goal;
        this.$items = items;
        this.$tasksCompleted = tasksCompleted;
        this.$receipt = receipt;
        this.$goalTitle = goalTitle;
        this.$compact = compact;
        this.$showWeekBadge = showWeekBadge;
        this.$embedded = embedded;
        this.$onReward = onReward;
        this.$onFocusReceipt = onFocusReceipt;
        this.$onGoldQuiz = onGoldQuiz;
        this.$modifier = modifier;
        this.$$changed = n;
        this.$$changed1 = n2;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // The second invoke argument is never read.
        Composer composer = (Composer) o;
        switch (this.$variant) {
            case 0: {
                // Both masks go through N.d_2.a0, but only the first is ORed with 1 beforehand;
                // with n = 2 and n2 = 2, the values passed in are 3 and 2.
                RewardsUi.showWeekGoal(this.$goal, this.$items, this.$tasksCompleted, this.$receipt, this.$goalTitle, this.$compact, this.$showWeekBadge, this.$embedded, this.$onReward, this.$onFocusReceipt, this.$onGoldQuiz, this.$modifier, composer, N.d_2.a0(this.$$changed | 0x1), N.d_2.a0(this.$$changed1));
                return Unit.INSTANCE;
            }
            default: {
                RewardsUi.showWeekGoal(this.$goal, this.$items, this.$tasksCompleted, this.$receipt, this.$goalTitle, this.$compact, this.$showWeekBadge, this.$embedded, this.$onReward, this.$onFocusReceipt, this.$onGoldQuiz, this.$modifier, composer, N.d_2.a0(this.$$changed | 0x1), N.d_2.a0(this.$$changed1));
                return Unit.INSTANCE;
            }
        }
    }
}
