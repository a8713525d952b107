/*
 * Applies a fixed dim amount to a window when invoked. A null window makes the call do nothing,
 * and D2.n_2.a is returned either way.
 */
package app.lesson;

import android.view.Window;
import kotlin.jvm.functions.Function0;

public final class WindowDimAction implements Function0 {
    public final Window window;
    public final float dimAmount;

    public WindowDimAction(Window window, float f) {
        this.window = window;
        this.dimAmount = f;
    }

    @Override
    public final Object invoke() {
        Window window = this.window;
        if (window != null) {
            window.setDimAmount(this.dimAmount);
        }
        return D2.n_2.a;
    }
}
