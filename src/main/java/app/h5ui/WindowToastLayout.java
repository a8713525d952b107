/*
 * Configures a window to sit over an anchor rectangle: transparent background, no window
 * animations or dimming, drawn into display cutouts where supported, and sized and placed from a
 * packed size value. invoke makes every edit on the current attributes and then applies them with
 * setAttributes.
 */
package app.h5ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import kotlin.math.MathKt;
import kotlin.jvm.functions.Function0;
import D2.Unit;
import androidx.compose.ui.geometry.Rect;
import T0.j_2;

public final class WindowToastLayout implements Function0 {
    public final Rect anchor;
    public final float offsetY;
    public final long size;
    public final Window window;

    /**
     * size packs the width in its upper 32 bits and the height in its lower 32 bits; offsetY lifts
     * the window above the anchor's bottom edge.
     */
    public WindowToastLayout(Window window, Rect anchorRect, long j, float f) {
        this.window = window;
        this.anchor = anchorRect;
        this.size = j;
        this.offsetY = f;
    }

    @Override
    public Object invoke() {
        this.window.setBackgroundDrawable(new ColorDrawable(0));
        this.window.clearFlags(2);
        this.window.addFlags(808);
        WindowManager.LayoutParams $this$apply = this.window.getAttributes();
        $this$apply.gravity = 51;
        $this$apply.windowAnimations = 0;
        $this$apply.dimAmount = 0.0f;
        // The cutout mode exists only from API 28 and setFitInsetsTypes only from API 30, so older
        // systems skip them.
        if (Build.VERSION.SDK_INT >= 28) {
            $this$apply.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            $this$apply.setFitInsetsTypes(0);
        }
        // Centre the window horizontally over the anchor and end it offsetY above the anchor's bottom.
        $this$apply.x = MathKt.roundToInt(((this.anchor.getLeft() + this.anchor.getRight()) - ((float) ((int) (this.size >> 32)))) / 2.0f);
        // Example: anchor left 100, right 300, bottom 500, with width 120, height 40 and offsetY
        // 8, gives x = (400 - 120) / 2 = 140 and y = 500 - 8 - 40 = 452.
        $this$apply.y = MathKt.roundToInt((this.anchor.getBottom() - this.offsetY) - ((float) ((int) (this.size & 4294967295L))));
        // The window is fully transparent when j_2.a(size, 0L) holds, otherwise opaque.
        $this$apply.alpha = j_2.a(this.size, 0L) ? 0.0f : 1.0f;
        int width = (int) (this.size >> 32);
        // A zero or negative width falls back to -2, and the height below follows the same rule.
        if (width <= 0) {
            width = -2;
        }
        $this$apply.width = width;
        int height = (int) (this.size & 4294967295L);
        if (height <= 0) {
            height = -2;
        }
        $this$apply.height = height;
        // Edits to the attributes object take effect only once passed back here.
        this.window.setAttributes($this$apply);
        this.window.getDecorView().setElevation(0.0f);
        return Unit.INSTANCE;
    }
}
