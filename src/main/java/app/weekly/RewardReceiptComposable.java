/*
 * Stores a receipt, two flags, a dismiss callback and a changed mask. When invoked with a
 * Composer, it replays them into RewardsUi.showReceiptLine with bit 0 of the mask set, and it
 * never reads the second invoke argument.
 */
package app.weekly;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;

import com.dalrenex.talk.core.weekly.RewardReceipt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RewardReceiptComposable implements Function2 {
    public final RewardReceipt $receipt;
    public final boolean $compact;
    public final boolean $open;
    public final Function1 $onDismiss;
    public final int $$changed;

    public RewardReceiptComposable(final RewardReceipt receipt, final boolean compact, final boolean open, final Function1 onDismiss, final int n) {
        this.$receipt = receipt;
        this.$compact = compact;
        this.$open = open;
        this.$onDismiss = onDismiss;
        this.$$changed = n;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // A first argument that is not a Composer makes this cast throw ClassCastException.
        Composer composer = (Composer) o;
        RewardsUi.showReceiptLine(this.$receipt, this.$compact, this.$open, this.$onDismiss, composer, N.d_2.a0(this.$$changed | 0x1));
        return Unit.INSTANCE;
    }
}
