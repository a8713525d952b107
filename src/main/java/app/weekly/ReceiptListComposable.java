/*
 * Stores the arguments of a RewardsUi.showTasksSection call and replays them when invoked with a
 * Composer. The second invoke argument is never read.
 */
package app.weekly;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;

import com.dalrenex.talk.core.weekly.RewardReceipt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ReceiptListComposable implements Function2 {
    public final boolean $loading;
    public final boolean $enabled;
    public final RewardReceipt $receipt;
    public final String $subtitle;
    public final boolean $gold;
    public final boolean $completed;
    public final Function1 $onClick;
    public final Function1 $onLongClick;
    public final int $$changed;
    /**
     * Passed on unchanged, unlike $$changed, which gets bit 0 set and goes through N.d_2.a0 first.
     */
    public final int $$changed1;

    /**
     * Parameters n, n2 and b fill $enabled, $gold and $completed in that order, while n3 and n4
     * become the two masks.
     */
    public ReceiptListComposable(final boolean loading, final boolean n, final RewardReceipt receipt, final String subtitle, final boolean n2, final boolean b, final Function1 onClick, final Function1 onLongClick, final int n3, final int n4) {
        this.$loading = loading;
        this.$enabled = n;
        this.$receipt = receipt;
        this.$subtitle = subtitle;
        this.$gold = n2;
        this.$completed = b;
        this.$onClick = onClick;
        this.$onLongClick = onLongClick;
        this.$$changed = n3;
        this.$$changed1 = n4;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // A first argument that is not a Composer makes this cast throw ClassCastException.
        Composer composer = (Composer) o;
        RewardsUi.showTasksSection(this.$loading, this.$enabled, this.$receipt, this.$subtitle, this.$gold, this.$completed, this.$onClick, this.$onLongClick, composer, N.d_2.a0(this.$$changed | 0x1), this.$$changed1);
        return Unit.INSTANCE;
    }
}
