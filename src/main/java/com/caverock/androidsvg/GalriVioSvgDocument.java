/*
 * Lets a parsed SVG have its class-named groups moved and faded at runtime. The constructor walks
 * the tree depth first and wraps each group whose classNames is non-null as a Layer, indexed in
 * visit order; apply, classes and underlyingOpacity take that index. apply switches a group's
 * transform and style between the originals captured at wrap time and per-layer replacements, then
 * clears cached bounding boxes up the parent chain. render draws the SVG as currently set.
 */
package com.caverock.androidsvg;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class GalriVioSvgDocument {
    private final List<Layer> layers = new ArrayList();
    private final SVG svg;

    public static final class Layer {
        final Matrix matrix = new Matrix();
        final SVG.Group group;
        final SVG.Style originalStyle;
        final Matrix originalTransform;
        final SVG.Style animatedStyle;
        /**
         * Row-major 3x3 values starting as identity; apply rewrites only the first six, so the
         * bottom row stays 0, 0, 1.
         */
        final float[] values = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f};

        public Layer(SVG.Group group) {
            this.group = group;
            originalTransform = group.transform;
            originalStyle = group.style;
            SVG.Style style = originalStyle;
            try {
                // A null style gets a fresh Style, so apply always has an object to write opacity
                // into.
                animatedStyle = style == null ? new SVG.Style() : (SVG.Style) style.clone();
            } catch (CloneNotSupportedException e) {
                // SVG.Style is Cloneable: clone declares this exception but never throws it.
                throw new IllegalStateException(e);
            }
        }
    }

    public GalriVioSvgDocument(SVG svg) {
        this.svg = svg;
        walk(svg.getRootElement());
    }

    /**
     * Checks a group before recursing into it, so parents come before their nested groups in the
     * list.
     */
    private void walk(SVG.SvgObject obj) {
        if (obj instanceof SVG.Group) {
            SVG.Group group = (SVG.Group) obj;
            if (group.classNames != null) {
                layers.add(new Layer(group));
            }
        }
        if (obj instanceof SVG.SvgContainer) {
            for (SVG.SvgObject child : ((SVG.SvgContainer) obj).getChildren()) {
                walk(child);
            }
        }
    }

    /**
     * When z is true, f is scaleX, f3 skewX, f5 transX, f2 skewY, f4 scaleY and f6 transY; when
     * false, the original transform returns. A null f7 restores the original style. E.g. apply(0,
     * true, 1, 0, 0, 1, 10, 20, null) translates layer 0 by 10 and 20.
     */
    public void apply(int i, boolean z, float f, float f2, float f3, float f4, float f5, float f6, Float f7) {
        SVG.SvgObject svgObject;
        Layer layer = (Layer) layers.get(i);
        // z2 ends true if the style changed or, through the else branches, if z3 recorded a
        // transform change.
        boolean z2 = true;
        boolean z3 = false;
        if (!z) {
            if (layer.group.transform != layer.originalTransform) {
                layer.group.transform = layer.originalTransform;
                z3 = true;
            }
        } else {
            float[] fArr = layer.values;
            // Identical repeated calls change nothing and keep bounding boxes cached.
            if (layer.group.transform != layer.matrix || fArr[0] != f || fArr[1] != f3 || fArr[2] != f5 || fArr[3] != f2 || fArr[4] != f4 || fArr[5] != f6) {
                fArr[0] = f;
                fArr[1] = f3;
                fArr[2] = f5;
                fArr[3] = f2;
                fArr[4] = f4;
                fArr[5] = f6;
                layer.matrix.setValues(fArr);
                layer.group.transform = layer.matrix;
                z3 = true;
            }
        }
        if (f7 != null) {
            // Also reinstalls the animated style when the group is not using it, even if the
            // opacity already matches.
            if (layer.group.style != layer.animatedStyle || !Objects.equals(layer.animatedStyle.opacity, f7)) {
                layer.animatedStyle.opacity = f7;
                layer.animatedStyle.specifiedFlags |= 0x800L;
                layer.group.style = layer.animatedStyle;
            } else {
                z2 = z3;
            }
        } else if (layer.group.style != layer.originalStyle) {
            layer.group.style = layer.originalStyle;
        } else {
            z2 = z3;
        }
        if (z2) {
            // Cached bounds of the layer and all its ancestors are stale now
            svgObject = layer.group;
            // Nulls boundingBox on the group and on each SvgElement ancestor, and stops at the
            // first parent that is not one.
            while (svgObject instanceof SVG.SvgElement) {
                ((SVG.SvgElement) svgObject).boundingBox = null;
                SVG.SvgContainer svgContainer = svgObject.parent;
                svgObject = svgContainer instanceof SVG.SvgObject ? (SVG.SvgObject) svgContainer : null;
            }
        }
    }

    public List<String> classes(int i) {
        return ((Layer) layers.get(i)).group.classNames;
    }

    public void render(Canvas canvas, RectF rectF) {
        this.svg.renderToCanvas(canvas, rectF);
    }

    public int size() {
        return layers.size();
    }

    /**
     * Ignores apply: it returns the original style's opacity first, then baseStyle's, else 1.0.
     */
    public float underlyingOpacity(int i) {
        Layer layer = (Layer) layers.get(i);
        if (layer.originalStyle != null) {
            Float f = layer.originalStyle.opacity;
            if (f != null) {
                return f.floatValue();
            }
        }
        if (layer.group.baseStyle != null) {
            Float f2 = layer.group.baseStyle.opacity;
            if (f2 != null) {
                return f2.floatValue();
            }
        }
        return 1.0f;
    }
}
