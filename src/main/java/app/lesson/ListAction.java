/*
 * Recomposition lambda that re-invokes one of three composables with arguments captured at
 * construction. Mode 0 calls HomeScreenKt.selectableRow, mode 1 calls ProgressScreensKt.itemList,
 * and any other mode calls ProgressScreensKt.selectableList.
 */
package app.lesson;

import app.assessment.HomeScreenKt;
import app.progress.ProgressScreensKt;
import java.util.List;

public final class ListAction implements Q2.e_2 {
    public final int $mode;
    public final Object $first;
    public final boolean $flag;
    public final Object $second;
    public final int $$changed;
    public final int $$default;

    /**
     * The caller chooses the mode, and first and second must hold the types the chosen target
     * casts them to. That means a String and a Q2.a_2 for mode 0, or a List and an Integer for
     * mode 1.
     */
    public ListAction(Object first, boolean flag, Object second, int changed, int defaults, int mode) {
        this.$mode = mode;
        this.$first = first;
        this.$flag = flag;
        this.$second = second;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    /**
     * This constructor fixes the mode to 2. The flag is still passed third to selectableList,
     * after the list and the callback.
     */
    public ListAction(List items, Q2.c_2 onSelect, boolean flag, int changed, int defaults) {
        this.$mode = 2;
        this.$first = items;
        this.$second = onSelect;
        this.$flag = flag;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Each branch ORs the changed word with 1 and runs it through N.d_2.a0, while the defaults
        // go through as stored. A field of the wrong type fails at its cast.
        switch (this.$mode) {
            case 0:
                HomeScreenKt.selectableRow((String) this.$first, this.$flag, (Q2.a_2) this.$second, (N.p_2) composer, N.d_2.a0(this.$$changed | 1), this.$$default);
                return D2.n_2.a;
            case 1:
                ProgressScreensKt.itemList((List) this.$first, this.$flag, (Integer) this.$second, (N.p_2) composer, N.d_2.a0(this.$$changed | 1), this.$$default);
                return D2.n_2.a;
            default:
                ProgressScreensKt.selectableList((List) this.$first, (Q2.c_2) this.$second, this.$flag, (N.p_2) composer, N.d_2.a0(this.$$changed | 1), this.$$default);
                return D2.n_2.a;
        }
    }
}
