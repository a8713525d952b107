/*
 * Composable content for a speed settings section. It passes two fixed strings through $onChange
 * and hands the resulting texts to HomeScreenKt.SettingsSection, together with a
 * SpeedSettingsGroup built from the enabled flag, the speed, the surface and the label function.
 */
package app.lesson;

import androidx.compose.runtime.Composer;
import app.assessment.HomeScreenKt;
import app.composables.LearningSurface;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class SpeedSliderContent implements Function2 {
    public final boolean $enabled;
    public final Function1 $label;
    public final LearningSurface $modifier;
    public final Function1 $onChange;
    public final float $speed;

    public SpeedSliderContent(Function1 onChange, boolean enabled, float speed, LearningSurface learningSurface, Function1 label) {
        this.$onChange = onChange;
        this.$enabled = enabled;
        this.$speed = speed;
        this.$modifier = learningSurface;
        this.$label = label;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // When the low two bits equal 2 and the composer reports skipping, the body is skipped and
        // the composer jumps to the end of its group, so nothing is rebuilt.
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // $onChange must return a String for each literal or the cast fails; the settings
            // group is rebuilt on every call that is not skipped.
            HomeScreenKt.SettingsSection((String) this.$onChange.invoke("播放语速"), (String) this.$onChange.invoke("调整英文句子和绘本原声的播放速度"), SpeedSettingsGroupKt.SpeedSettingsGroup(this.$enabled, this.$speed, this.$modifier, this.$label), composer, 384, 0);
        }
        return Unit.INSTANCE;
    }
}
