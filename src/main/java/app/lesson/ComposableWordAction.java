/*
 * A two-argument composable callback that calls one of three section functions with the captured
 * text and listener, plus the composer taken from its first argument. kind 0 targets
 * TitledSection, kind 1 targets BookSection, and any other value targets ThemedSurface.
 */
package app.lesson;

import app.ui.home.BookComposablesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableWordAction implements Function2 {
    public final V.b_2 listener;
    public final int $$changed;
    public final String text;
    public final int kind;

    public ComposableWordAction(String text, V.b_2 listener, int $$changed, int kind) {
        this.kind = kind;
        this.text = text;
        this.listener = listener;
        this.$$changed = $$changed;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Each branch unboxes p1 without using its value; the flag argument is always N.d_2.a0
        // applied to $$changed with its lowest bit forced on, so a stored 6 becomes 7.
        switch (kind) {
            case 0: {
                N.p_2 composer = (N.p_2) p0;
                ((Integer) p1).intValue();
                int flags = N.d_2.a0(this.$$changed | 1);
                LearningComposablesKt.TitledSection(text, listener, composer, flags);
                return Unit.INSTANCE;
            }
            case 1: {
                N.p_2 composer2 = (N.p_2) p0;
                ((Integer) p1).intValue();
                int flags2 = N.d_2.a0(this.$$changed | 1);
                BookComposablesKt.BookSection(text, listener, composer2, flags2);
                return Unit.INSTANCE;
            }
            default: {
                N.p_2 composer3 = (N.p_2) p0;
                ((Integer) p1).intValue();
                int flags3 = N.d_2.a0(this.$$changed | 1);
                BookComposablesKt.ThemedSurface(text, listener, composer3, flags3);
                return Unit.INSTANCE;
            }
        }
    }
}
