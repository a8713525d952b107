/*
 * Re-runs one of nine composable calls, picked by kind, each taking two captured objects, one
 * boolean and an integer word. The three constructors differ only in parameter order and all fill
 * the same fields, so first and second have no fixed type. Each branch casts them to what its
 * callee expects and passes the first invoke argument on as the composer. A kind paired with
 * objects of the wrong types throws ClassCastException when invoked, not when constructed.
 */
package app.lesson;

import app.assessment.HomeScreenKt;
import app.h5ui.H5ThemeColors;
import app.keys.HomeScreensKt;
import java.util.List;

public final class SwitchLambda2 implements Q2.e_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final int flags;

    public SwitchLambda2(Object obj, Object obj2, boolean z, int i, int i2) {
        this.kind = i2;
        this.first = obj;
        this.second = obj2;
        this.flag = z;
        this.flags = i;
    }

    public SwitchLambda2(Object obj, boolean z, Object obj2, int i, int i2) {
        this.kind = i2;
        this.first = obj;
        this.flag = z;
        this.second = obj2;
        this.flags = i;
    }

    /**
     * The D2.c_2 parameter is stored untyped in second, like the Object parameters of the other
     * constructors.
     */
    public SwitchLambda2(boolean z, Object obj, D2.c_2 function, int i, int i2) {
        this.kind = i2;
        this.flag = z;
        this.first = obj;
        this.second = function;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int changed;
        switch (this.kind) {
            case 0:
                N.p_2 composer = (N.p_2) obj;
                ((Integer) obj2).getClass();
                // Every branch sets bit 0 of the captured flags before N.d_2.a0. The second invoke
                // argument is only cast to Integer, which throws for any other type.
                changed = N.d_2.a0(this.flags | 1);
                r3.d_2.s((List) this.first, (Q2.c_2) this.second, this.flag, composer, changed);
                return D2.n_2.a;
            case 1:
                N.p_2 composer2 = (N.p_2) obj;
                ((Integer) obj2).intValue();
                changed = N.d_2.a0(this.flags | 1);
                // Here first holds the LearningViewModel and second the callback. In kind 2, by
                // contrast, second holds the view model and first holds the BookUiState.
                E2.D_2.h(this.flag, (LearningViewModel) this.first, (Q2.a_2) this.second, composer2, changed);
                return D2.n_2.a;
            case 2:
                N.p_2 composer3 = (N.p_2) obj;
                ((Integer) obj2).intValue();
                changed = N.d_2.a0(this.flags | 1);
                HomeScreenKt.HomeContent((BookUiState) this.first, (LearningViewModel) this.second, this.flag, composer3, changed);
                return D2.n_2.a;
            case 3:
                N.p_2 composer4 = (N.p_2) obj;
                ((Integer) obj2).getClass();
                changed = N.d_2.a0(this.flags | 1);
                // Kind 3 and the default branch both need second to be a V.b_2, while first is a
                // Z.q_2 here and a String in the default branch.
                V.b_2 content = (V.b_2) this.second;
                E2.D_2.n((Z.q_2) this.first, this.flag, content, composer4, changed);
                return D2.n_2.a;
            case 4:
                N.p_2 composer5 = (N.p_2) obj;
                ((Integer) obj2).getClass();
                changed = N.d_2.a0(this.flags | 1);
                HomeScreenKt.FormulaCard((v2.r) this.first, this.flag, (Z.q_2) this.second, composer5, changed);
                return D2.n_2.a;
            case 5:
                N.p_2 composer6 = (N.p_2) obj;
                ((Integer) obj2).getClass();
                changed = N.d_2.a0(this.flags | 1);
                HomeScreensKt.SectionLabel((String) this.first, this.flag, (Z.q_2) this.second, composer6, changed);
                return D2.n_2.a;
            case 6:
                N.p_2 composer7 = (N.p_2) obj;
                ((Integer) obj2).intValue();
                changed = N.d_2.a0(this.flags | 1);
                Y2.a_2.i((String) this.first, this.flag, (Q2.a_2) this.second, composer7, changed);
                return D2.n_2.a;
            case 7:
                N.p_2 composer8 = (N.p_2) obj;
                ((Integer) obj2).intValue();
                changed = N.d_2.a0(this.flags | 1);
                // Kind 7 is the only branch that passes flag first and reads both captured objects
                // as callbacks.
                Y2.k_2.A(this.flag, (Q2.a_2) this.first, (Q2.c_2) this.second, composer8, changed);
                return D2.n_2.a;
            // Any kind above 7 reaches applyTheme, with first read as a String.
            default:
                N.p_2 composer9 = (N.p_2) obj;
                ((Integer) obj2).getClass();
                changed = N.d_2.a0(this.flags | 1);
                V.b_2 content2 = (V.b_2) this.second;
                H5ThemeColors.applyTheme((String) this.first, this.flag, content2, composer9, changed);
                return D2.n_2.a;
        }
    }
}
