/*
 * Captures every argument of ReaderScreensKt.applyTheme so the call can be repeated later as a
 * two-argument callback. invoke ignores the changed value's number and replays the stored
 * arguments with the composer it is given.
 */
package app.lesson;

import app.reader.ReaderScreensKt;

public final class ReaderLayoutLambda implements Q2.e_2 {
    public final int flagsA;
    public final int flagsB;
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final float size;
    public final boolean flag;
    public final Q2.a_2 onClick;
    public final Q2.c_2 onSelect;
    public final Q2.a_2 onLeft;
    public final Q2.a_2 onRight;
    public final Q2.c_2 onChanged;
    public final Q2.e_2 content;
    public final boolean flagA;

    public ReaderLayoutLambda(String title, String subtitle, boolean enabled, float size, boolean flag, Q2.a_2 onClick, Q2.c_2 onSelect, Q2.a_2 onLeft, Q2.a_2 onRight, Q2.c_2 onChanged, Q2.e_2 content, boolean flagA, int flagsA, int flagsB) {
        super();
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.size = size;
        this.flag = flag;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.onLeft = onLeft;
        this.onRight = onRight;
        this.onChanged = onChanged;
        this.content = content;
        this.flagA = flagA;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        // Casting changedValue to Integer makes a null or non-Integer value fail, even though its
        // number is dropped.
        N.p_2 composer = (N.p_2) composerValue;
        ((Integer) changedValue).getClass();
        // The first flag word gets its low bit set before N.d_2.a0, while the second goes through
        // a0 unchanged. Swapping flagsA and flagsB would change which word gets that bit.
        int changedFlags = N.d_2.a0((this.flagsA | 1));
        int defaultFlags = N.d_2.a0(this.flagsB);
        Q2.e_2 localContent = this.content;
        boolean flagA = this.flagA;
        ReaderScreensKt.applyTheme(title, subtitle, enabled, size, flag, onClick, onSelect, onLeft, onRight, onChanged, localContent, flagA, composer, changedFlags, defaultFlags);
        return D2.n_2.a;
    }
}
