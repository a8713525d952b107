package app.lesson;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SpeedLabelLambda implements Function2 {
    public final int value;

    public SpeedLabelLambda(int value) {
        super();
        this.value = value;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer = (Composer) composerValue;
        if ((((Number) changedValue).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Shown in tenths: value 15 gives "1.5×", and value 10 gives "1.0×", not "1×".
            String str = (((float)this.value) / 10.0f) + "×";
            K.f2_2.b(str, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        }
        return Unit.INSTANCE;
    }
}
