/*
 * Provides three shared Compose lambda bodies, told apart by kind, that draw nothing. Each one
 * casts its first argument to a Composer and its second to a Number, and at most skips to the end
 * of the current group. PlaybackStyles and ThemeStyles wrap these singletons with
 * composableLambdaInstance.
 */
package app.grammar;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

public final class ComposeBlock implements Function2 {

    /**
     * renderBlock backs PlaybackStyles.defaultStyle, finishBlock backs accentStyle, and
     * defaultBlock is wrapped in ThemeStyles.
     */
    public static final ComposeBlock renderBlock = new ComposeBlock(0);
    public static final ComposeBlock finishBlock = new ComposeBlock(1);
    public static final ComposeBlock defaultBlock = new ComposeBlock(2);
    public final int kind;

    public ComposeBlock(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object one, Object two) {

        // Every kind runs the same test. With two = 6 the low bits are 6 & 3 = 2, so a skipping
        // composer jumps to the group end. With two = 3 the result is 3 and nothing is called.
        // Either way D2.n_2.a is returned.
        switch (this.kind) {
            case 0:{
                Composer composer = (Composer)one;
                // Nothing to draw: skip the group when the composer allows skipping
                if ((((Number)two).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }

                return D2.n_2.a;
            }
            case 1:{
                Composer composer = (Composer)one;
                if ((((Number)two).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }

                return D2.n_2.a;
            }
            default:{
                Composer composer = (Composer)one;
                if ((((Number)two).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                }

                return D2.n_2.a;
            }
        }
    }
}
