/*
 * Text drawing helpers: one draws paragraph runs top to bottom on a canvas, and one sets a paint's
 * alpha from a fraction between 0 and 1.
 */
package app.text;

import android.text.TextPaint;

import drawing.ColorSpec;
import graphics.Brush;
import graphics.Canvas;
import graphics.DrawStyle;
import layout.LayoutDirection;
import paragraphs.ParagraphLayout;
import paragraphs.ParagraphRun;

import java.util.ArrayList;

public abstract class TextDrawing {
    public static final ConstantBoolean unsetValue = new ConstantBoolean(false);

    public static final void drawParagraphs(ParagraphLayout layout, Canvas out, Brush brush, float f, DrawStyle drawStyle, LayoutDirection layoutDirection, ColorSpec colorSpec, int i) {
        ArrayList arrayList = layout.runs;
        int size = arrayList.size();
        for (int i2 = 0; i2 < size; i2++) {
            ParagraphRun paragraphRun = (ParagraphRun) arrayList.get(i2);
            paragraphRun.painter.draw(out, brush, f, drawStyle, layoutDirection, colorSpec, i);
            // Each run is drawn at the current origin, then the canvas moves down by that run's
            // height and is not moved back. Runs of heights 20 and 30 start at y 0 and y 20, and
            // the canvas is left offset by 50.
            out.translate(0.0f, paragraphRun.painter.height());
        }
    }

    public static final void setPaintAlpha(TextPaint textPaint, float f) {
        if (!Float.isNaN(f)) {
            float f2 = f;
            if (f2 < 0.0f) {
                f2 = 0.0f;
            }
            if (f2 > 1.0f) {
                f2 = 1.0f;
            }
            // NaN leaves the paint unchanged. Other values are clamped to the range 0 to 1 and
            // scaled, so 0.5 gives round(127.5) = 128 and 1.7 gives 255.
            textPaint.setAlpha(Math.round(f2 * 255));
        }
    }
}
