/*
 * Stores the arguments of a coin receipt call so the composition runtime can invoke it again
 * later. invoke casts its first argument to the composer type and calls
 * WordCardsKt.showCoinReceipt with the stored state, position and both callbacks. Both variant
 * branches make the same call, so the variant does not change behaviour, and the second invoke
 * argument is never read.
 */
package app.weekly;

import com.dalrenex.talk.core.weekly.CoinReceiptState;
import com.dalrenex.talk.core.weekly.ReceiptPosition;

import app.words.ui.WordCardsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CoinReceiptComposable implements Function2 {
    public final int $variant;
    public final CoinReceiptState $state;
    public final ReceiptPosition $position;
    public final Z.q_2 $onAction;
    public final Q2.c_2 $onDismiss;
    public final int $$changed;

    public CoinReceiptComposable(final CoinReceiptState state, final ReceiptPosition position, final Z.q_2 onAction, final Q2.c_2 onDismiss, final int n, final int variant) {
        this.$variant = variant;
        this.$state = state;
        this.$position = position;
        this.$onAction = onAction;
        this.$onDismiss = onDismiss;
        this.$$changed = n;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.$variant) {
            case 0: {
                N.p_2 composer = (N.p_2) o;
                // Bit 0 of the stored changed mask is set before the mask goes through N.d_2.a0,
                // so the value passed on always carries that bit; a stored mask of 4 becomes 4 | 1
                // = 5.
                WordCardsKt.showCoinReceipt(this.$state, this.$position, this.$onAction, this.$onDismiss, composer, N.d_2.a0(this.$$changed | 0x1));
                return Unit.INSTANCE;
            }
            default: {
                N.p_2 composer = (N.p_2) o;
                WordCardsKt.showCoinReceipt(this.$state, this.$position, this.$onAction, this.$onDismiss, composer, N.d_2.a0(this.$$changed | 0x1));
                return Unit.INSTANCE;
            }
        }
    }
}
