package app.weekly;

import com.dalrenex.talk.core.weekly.RewardReceipt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Keeps the arguments of RewardsUi.showReceiptLine so the call can be run again with a new
 * composer.
 */
public final class RewardReceiptComposable implements Function2 {
    public final RewardReceipt $receipt;
    public final boolean $compact;
    public final boolean $open;
    public final Q2.c_2 $onDismiss;
    public final int $$changed;

    public RewardReceiptComposable(final RewardReceipt receipt, final boolean compact, final boolean open, final Q2.c_2 onDismiss, final int n) {
        this.$receipt = receipt;
        this.$compact = compact;
        this.$open = open;
        this.$onDismiss = onDismiss;
        this.$$changed = n;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        N.p_2 composer = (N.p_2) o;
        // Only the first invoke argument is used; the second is ignored.
        RewardsUi.showReceiptLine(this.$receipt, this.$compact, this.$open, this.$onDismiss, composer, N.d_2.a0(this.$$changed | 0x1));
        return Unit.INSTANCE;
    }
}
