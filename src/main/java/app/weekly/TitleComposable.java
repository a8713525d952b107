/*
 * Stores a title, a subtitle, three flags and two callbacks, and replays them into
 * RewardsUi.showClaimButton when the runtime invokes it with a Composer.
 */
package app.weekly;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TitleComposable implements Function2 {
    public final String $title;
    public final String $subtitle;
    public final boolean $enabled;
    public final boolean $gold;
    public final boolean $completed;
    public final Function1 $onClick;
    public final Function0 $onLabelClick;
    /**
     * The only mask here; invoke sets bit 0 before passing it through N.d_2.a0, so a stored 0 is
     * passed as 1.
     */
    public final int $$changed;

    public TitleComposable(final String title, final String subtitle, final boolean enabled, final boolean gold, final boolean completed, final Function1 onClick, final Function0 onLabelClick, final int n) {
        this.$title = title;
        this.$subtitle = subtitle;
        this.$enabled = enabled;
        this.$gold = gold;
        this.$completed = completed;
        this.$onClick = onClick;
        this.$onLabelClick = onLabelClick;
        this.$$changed = n;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // The second invoke argument is never read, and a non-Composer first argument throws
        // ClassCastException.
        Composer composer = (Composer) o;
        RewardsUi.showClaimButton(this.$title, this.$subtitle, this.$enabled, this.$gold, this.$completed, this.$onClick, this.$onLabelClick, composer, N.d_2.a0(this.$$changed | 0x1));
        return Unit.INSTANCE;
    }
}
