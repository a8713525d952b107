/*
 * Shows a speed stored in tenths as text with a × sign: 15 becomes "1.5×" and 10 becomes "1.0×".
 * It draws nothing when the skip check holds (low two bits equal 2 and composer.B() true).
 */
package app.lesson;

public final class SpeedLabelLambda implements Q2.e_2 {
    public final int value;

    public SpeedLabelLambda(int value) {
        super();
        this.value = value;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        N.p_2 composer = (N.p_2) composerValue;
        if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
            composer.P();
        } else {
            String str = (((float)this.value) / 10.0f) + "×";
            K.f2_2.b(str, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        }
        return D2.n_2.a;
    }
}
