/*
 * Captures every argument of LearningComposablesKt.InviteCard so the card can be called again
 * later as a two-argument callback, with a new composer each time. Invoking it forwards the title,
 * flags, modifier and all callbacks unchanged, adjusting only the change-flag words.
 */
package app.lesson;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class InviteComposable implements Function2 {
    public final String $title;
    public final boolean $selected;
    public final boolean $highlighted;
    public final String $subtitle;
    public final Z.q_2 $modifier;
    public final Function0 $onClick;
    public final Function0 $onAccept;
    public final Function0 $onDecline;
    public final boolean $showTrailing;
    public final Function0 $trailing;
    public final int $$changed;
    public final int $$changed1;
    public final int $$default;

    /**
     * Parameters are stored in call order; the last three are two change-flag words and a defaults
     * mask that are handed on to InviteCard.
     */
    public InviteComposable(String str, boolean z, boolean z2, String str2, Z.q_2 modifier, Function0 function0, Function0 function02, Function0 function03, boolean z3, Function0 function04, int i, int i2, int i3) {
        this.$title = str;
        this.$selected = z;
        this.$highlighted = z2;
        this.$subtitle = str2;
        this.$modifier = modifier;
        this.$onClick = function0;
        this.$onAccept = function02;
        this.$onDecline = function03;
        this.$showTrailing = z3;
        this.$trailing = function04;
        this.$$changed = i;
        this.$$changed1 = i2;
        this.$$default = i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Only the composer is taken from the arguments; the second argument is never read.
        N.p_2 composer = (N.p_2) obj;
        // The first flag word gets its lowest bit forced on before N.d_2.a0, so 8 becomes 9. The
        // second word goes through N.d_2.a0 without that bit, and $$default is passed exactly as
        // stored.
        int a0 = N.d_2.a0(this.$$changed | 1);
        int a02 = N.d_2.a0(this.$$changed1);
        Function0 function0 = this.$trailing;
        int i3 = this.$$default;
        LearningComposablesKt.InviteCard(this.$title, this.$selected, this.$highlighted, this.$subtitle, this.$modifier, this.$onClick, this.$onAccept, this.$onDecline, this.$showTrailing, function0, composer, a0, a02, i3);
        return Unit.INSTANCE;
    }
}
