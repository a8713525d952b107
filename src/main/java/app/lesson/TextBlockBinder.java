/*
 * Stores the text, style and layout values for one MapComponentsKt.drawMapMarker call and makes
 * that call with a composer when invoked, returning D2.n_2.a.
 */
package app.lesson;

public final class TextBlockBinder implements Q2.e_2 {
    public final String text;
    public final float fontScale;
    public final long color;
    public final boolean bold;
    public final boolean italic;
    public final D2.g_2 range;
    public final boolean centered;
    public final boolean wrap;
    public final boolean visible;
    public final int changed;
    public final int changed2;

    public TextBlockBinder(String text, float fontScale, long color, boolean bold, boolean italic, D2.g_2 range, boolean centered, boolean wrap, boolean visible, int changed, int changed2) {
        this.text = text;
        this.fontScale = fontScale;
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.range = range;
        this.centered = centered;
        this.wrap = wrap;
        this.visible = visible;
        this.changed = changed;
        this.changed2 = changed2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        N.p_2 composer = (N.p_2) obj;
        ((Integer) obj2).getClass();
        // Bit 0 is set on changed before N.d_2.a0, so changed = 0 becomes 1. changed2 reaches
        // drawMapMarker untouched.
        int iUpdateChangedFlags = N.d_2.a0(this.changed | 1);
        MapComponentsKt.drawMapMarker(text, fontScale, color, bold, italic, range, centered, wrap, visible, composer, iUpdateChangedFlags, changed2);
        return D2.n_2.a;
    }
}
