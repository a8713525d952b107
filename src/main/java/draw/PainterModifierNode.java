/*
 * Sizes and draws a Painter as both a layout and a draw modifier. computeConstraints is the core:
 * measure and all four intrinsic queries pass constraints through it. It turns the painter's
 * intrinsic size, scaled by contentScale, into new constraints when an intrinsic size applies.
 * draw scales the painter into the current area, aligns it, translates the canvas around the
 * painter call and then draws the wrapped content. The fields are read on each call, so assigning
 * them takes effect at the next measure or draw.
 */
package draw;

import app.ui.Alignment;
import app.ui.ModifierNode;
import app.node.ContentDrawScope;
import app.geometry.Size;
import app.graphics.ColorFilter;
import app.drawscope.DrawContext;
import app.painter.Painter;
import app.layout.ContentScale;
import app.node.IntrinsicMeasureScope;
import app.layout.Measurable;
import app.layout.MeasureResult;
import app.layout.MeasureScope;
import app.layout.Placeable;
import app.layout.ScaleFactorKt;
import app.node.DrawModifierNode;
import app.node.LayoutModifierNode;
import app.unit.Constraints;

import app.assessment.HomeScreenKt;
import app.input.AudioAdapter;
import app.input.DeferredAction;
import app.map.interaction.BaboonComposeKt;
import app.ui.home.BookComposablesKt;
import app.ui.home.EmptyMap;

public final class PainterModifierNode extends ModifierNode implements LayoutModifierNode, DrawModifierNode {
    public Alignment alignment;
    public float alpha;
    public ColorFilter colorFilter;
    public ContentScale contentScale;
    public Painter painter;
    /**
     * Layout follows the painter's size only when this is true and the painter reports a size
     * other than the unspecified constant; see hasIntrinsicSize.
     */
    public boolean sizeToIntrinsics;

    /**
     * The unspecified size, infinite heights and NaN heights count as non-finite, so a painter of
     * 100 by infinity offers only its width.
     */
    public static boolean hasFiniteHeight(long j) {
        if (Size.isEqual(j, 9205357640488583168L)) {
            return false;
        }
        float height = Size.getHeight(j);
        return (Float.isInfinite(height) || Float.isNaN(height)) ? false : true;
    }

    public static boolean hasFiniteWidth(long j) {
        if (Size.isEqual(j, 9205357640488583168L)) {
            return false;
        }
        float width = Size.getWidth(j);
        return (Float.isInfinite(width) || Float.isNaN(width)) ? false : true;
    }

    /**
     * With an intrinsic size, builds constraints from i, passes them through computeConstraints
     * and reports the larger of their min width and the wrapped measurable's answer; otherwise the
     * measurable's answer stands.
     */
    @Override
    public final int maxIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, Measurable measurable, int i) {
        if (hasIntrinsicSize()) {
            long constraints = BookComposablesKt.constraintsOf(0, i, 7);
            long computeConstraints = computeConstraints(constraints);
            return Math.max(Constraints.getMinWidth(computeConstraints), measurable.maxIntrinsicWidth(i));
        }
        return measurable.maxIntrinsicWidth(i);
    }

    /**
     * Same pattern as maxIntrinsicWidth, using the min height of the computed constraints.
     */
    @Override
    public final int minIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, Measurable measurable, int i) {
        if (hasIntrinsicSize()) {
            long constraints = BookComposablesKt.constraintsOf(i, 0, 13);
            long computeConstraints = computeConstraints(constraints);
            return Math.max(Constraints.getMinHeight(computeConstraints), measurable.minIntrinsicHeight(i));
        }
        return measurable.minIntrinsicHeight(i);
    }

    @Override // app.node.DrawModifierNode
    public final void draw(ContentDrawScope contentDrawScope) {
        // Takes each painter dimension where finite and falls back per axis to the draw area, so a
        // painter with no intrinsic height takes the area's height.
        long intrinsicSize = this.painter.getIntrinsicSize();
        boolean finiteWidth = hasFiniteWidth(intrinsicSize);
        DrawContext drawContext = contentDrawScope.drawContext;
        long srcSize = BaboonComposeKt.Size(finiteWidth ? Size.getWidth(intrinsicSize) : Size.getWidth(drawContext.getSize()), hasFiniteHeight(intrinsicSize) ? Size.getHeight(intrinsicSize) : Size.getHeight(drawContext.getSize()));
        // The scaled size stays 0 by 0 when the area has zero width or height, so the painter is
        // then drawn at size zero.
        long j = 0;
        if (Size.getWidth(drawContext.getSize()) != 0.0f && Size.getHeight(drawContext.getSize()) != 0.0f) {
            long scaleFactor = this.contentScale.computeScaleFactor(srcSize, drawContext.getSize());
            // If contentScale returns factors 2 and 2, a 50 by 50 source becomes 100 by 100.
            j = ScaleFactorKt.times(srcSize, scaleFactor);
        }
        long j2 = j;
        // Both sizes are rounded to whole pixels before aligning, and layout direction is passed
        // so the alignment can mirror in right-to-left layouts.
        long offset = this.alignment.align(HomeScreenKt.IntSize(Math.round(Size.getWidth(j2)), Math.round(Size.getHeight(j2))), HomeScreenKt.IntSize(Math.round(Size.getWidth(drawContext.getSize())), Math.round(Size.getHeight(drawContext.getSize()))), contentDrawScope.getLayoutDirection());
        // The offset packs x in the high and y in the low 32 bits
        float f = (int) (offset >> 32);
        // If alignment centres 100 by 100 in 200 by 100, the offset holds 50 high and 0 low,
        // giving f = 50 and f2 = 0.
        float f2 = (int) (offset & 0xffffffffL);
        ((DeferredAction) drawContext.transform.canvasScope).translate(f, f2);
        // The finally undoes the translation even if the painter throws, so later drawing in the
        // same scope is not shifted.
        try {
            this.painter.draw(contentDrawScope, j2, this.alpha, this.colorFilter);
        } finally {
            ((DeferredAction) drawContext.transform.canvasScope).translate(-f, -f2);
        }
        // Content is drawn on top of the painter and outside the translation.
        contentDrawScope.drawContent();
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, Measurable measurable, long j) {
        // Measures the child with the computed constraints and reports a layout of exactly the
        // child's measured width and height.
        Placeable placeable = measurable.measure(computeConstraints(j));
        return measureScope.layout(placeable.width, placeable.height, EmptyMap.INSTANCE, new AudioAdapter(placeable, 4));
    }

    /**
     * Same pattern as minIntrinsicHeight, with the measurable's max height.
     */
    @Override
    public final int maxIntrinsicHeight(IntrinsicMeasureScope intrinsicMeasureScope, Measurable measurable, int i) {
        if (hasIntrinsicSize()) {
            long constraints = BookComposablesKt.constraintsOf(i, 0, 13);
            long computeConstraints = computeConstraints(constraints);
            return Math.max(Constraints.getMinHeight(computeConstraints), measurable.maxIntrinsicHeight(i));
        }
        return measurable.maxIntrinsicHeight(i);
    }

    /**
     * Same pattern as maxIntrinsicWidth, with the measurable's min width.
     */
    @Override
    public final int minIntrinsicWidth(IntrinsicMeasureScope intrinsicMeasureScope, Measurable measurable, int i) {
        if (hasIntrinsicSize()) {
            long constraints = BookComposablesKt.constraintsOf(0, i, 7);
            long computeConstraints = computeConstraints(constraints);
            return Math.max(Constraints.getMinWidth(computeConstraints), measurable.minIntrinsicWidth(i));
        }
        return measurable.minIntrinsicWidth(i);
    }

    @Override
    public final boolean shouldAutoInvalidate() {
        return false;
    }

    @Override
    public final String toString() {
        return "PainterModifier(painter=" + this.painter + ", sizeToIntrinsics=" + this.sizeToIntrinsics + ", alignment=" + this.alignment + ", alpha=" + this.alpha + ", colorFilter=" + this.colorFilter + ')';
    }

    /**
     * The flag alone is not enough: a painter reporting the unspecified size disables intrinsic
     * sizing.
     */
    public final boolean hasIntrinsicSize() {
        return this.sizeToIntrinsics && this.painter.getIntrinsicSize() != 9205357640488583168L;
    }

    public final long computeConstraints(long j) {
        // z means both axes are fixed; z2 means both axes have finite bounds.
        boolean z = Constraints.getHasFixedWidth(j) && Constraints.getHasFixedHeight(j);
        boolean z2 = Constraints.getHasBoundedWidth(j) && Constraints.getHasBoundedHeight(j);
        // Derive a size from the painter unless both are fixed, or both bounds are finite and no
        // intrinsic size applies.
        if (!(!hasIntrinsicSize() && z2) && !z) {
            long intrinsicSize = this.painter.getIntrinsicSize();
            // On each axis, a finite painter dimension is rounded, otherwise the constraint's
            // minimum is used; constrainWidth and constrainHeight then clamp both into range.
            int minWidth = hasFiniteWidth(intrinsicSize) ? Math.round(Size.getWidth(intrinsicSize)) : Constraints.getMinWidth(j);
            int minHeight = hasFiniteHeight(intrinsicSize) ? Math.round(Size.getHeight(intrinsicSize)) : Constraints.getMinHeight(j);
            long size = BaboonComposeKt.Size(BookComposablesKt.constrainWidth(j, minWidth), BookComposablesKt.constrainHeight(j, minHeight));
            long j2 = 0;
            // With an intrinsic size, the clamped size becomes the destination for contentScale,
            // and a zero width or height leaves the result at 0 by 0.
            if (hasIntrinsicSize()) {
                long srcSize = BaboonComposeKt.Size(!hasFiniteWidth(this.painter.getIntrinsicSize()) ? Size.getWidth(size) : Size.getWidth(this.painter.getIntrinsicSize()), !hasFiniteHeight(this.painter.getIntrinsicSize()) ? Size.getHeight(size) : Size.getHeight(this.painter.getIntrinsicSize()));
                if (!(Size.getWidth(size) == 0.0f)) {
                    if (!(Size.getHeight(size) == 0.0f)) {
                        // If contentScale yields 2 and 2 for a 100 by 50 painter, the size becomes
                        // 200 by 100 before the final clamp.
                        j2 = ScaleFactorKt.times(srcSize, this.contentScale.computeScaleFactor(srcSize, size));
                    }
                }
                size = j2;
            }
            // The scaled size is rounded, clamped into the incoming constraints again and handed
            // to copy.
            return Constraints.copy(j, BookComposablesKt.constrainWidth(j, Math.round(Size.getWidth(size))), 0, BookComposablesKt.constrainHeight(j, Math.round(Size.getHeight(size))), 0, 10);
        }
        // Fixed constraints, or fully bounded ones without an intrinsic size, keep their max width
        // and max height, which are handed to copy.
        return Constraints.copy(j, Constraints.getMaxWidth(j), 0, Constraints.getMaxHeight(j), 0, 10);
    }
}
