package app.lesson;

import app.assessment.HomeScreenKt;
import app.h5ui.H5ThemeColors;
import app.keys.HomeScreensKt;
import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import com.google.gson.JsonObject;

/**
 * One two-argument callback class serves nine call sites. Kind picks the function that is called
 * and how first and second are cast for it.
 */
public final class SwitchLambda2 implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final int flags;

    /**
     * The three constructors differ only in parameter order. All of them store the same five
     * fields, so a call site can pass values in its own order.
     */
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

    public SwitchLambda2(boolean z, Object obj, Function function, int i, int i2) {
        this.kind = i2;
        this.flag = z;
        this.first = obj;
        this.second = function;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int changed;
        // A kind built with the wrong argument types fails with ClassCastException here when
        // invoked, not when the object is constructed.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // Bit 0 is always set on the stored flags before they go to a0, so stored flags of
                // 0 arrive as 1.
                changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                r3.d_2.s((List) this.first, (Function1) this.second, this.flag, composer, changed);
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                ((Integer) obj2).intValue();
                changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                E2.D_2.h(this.flag, (LearningViewModel) this.first, (Function0) this.second, composer2, changed);
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) obj;
                ((Integer) obj2).intValue();
                changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                HomeScreenKt.HomeContent((AppUi) this.first, (LearningViewModel) this.second, this.flag, composer3, changed);
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) obj;
                ((Integer) obj2).getClass();
                changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ComposableLambda content = (ComposableLambda) this.second;
                E2.D_2.n((Modifier) this.first, this.flag, content, composer4, changed);
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) obj;
                ((Integer) obj2).getClass();
                changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                HomeScreenKt.FormulaCard((JsonObject) this.first, this.flag, (Modifier) this.second, composer5, changed);
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) obj;
                ((Integer) obj2).getClass();
                changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                HomeScreensKt.SectionLabel((String) this.first, this.flag, (Modifier) this.second, composer6, changed);
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) obj;
                ((Integer) obj2).intValue();
                changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Y2.a_2.i((String) this.first, this.flag, (Function0) this.second, composer7, changed);
                return Unit.INSTANCE;
            case 7:
                Composer composer8 = (Composer) obj;
                ((Integer) obj2).intValue();
                changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                Y2.k_2.A(this.flag, (Function0) this.first, (Function1) this.second, composer8, changed);
                return Unit.INSTANCE;
            // Any kind outside 0 to 7, including negatives, lands here and applies the theme
            // rather than failing.
            default:
                Composer composer9 = (Composer) obj;
                ((Integer) obj2).getClass();
                changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ComposableLambda content2 = (ComposableLambda) this.second;
                H5ThemeColors.applyTheme((String) this.first, this.flag, content2, composer9, changed, 0);
                return Unit.INSTANCE;
        }
    }
}
