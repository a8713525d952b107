/*
 * Recomposition lambda that calls one of six composables with arguments saved at construction. The
 * mode picks the target and fixes how the generic first, second and third fields are cast. Four
 * constructors fill the same fields: two pin the mode to 2 or 3 and two take it from the caller.
 */
package app.lesson;

import app.assessment.HomeScreenKt;
import app.words.ui.TalkComposables;
import app.words.ui.WordCardsKt;
import app.words.ui.WordComposables;

public final class ModeAction implements Q2.e_2 {
    public final int $mode;
    // Depending on $mode these hold either the changed and default flags
    // or an int argument and the changed flags.
    public final int $number;
    public final Object $first;
    public final Object $second;
    public final Object $third;
    public final int $flags;

    /**
     * Meant for modes 1 and 5, whose targets take an int first: number is that int and flags is
     * the changed word.
     */
    public ModeAction(int number, Q2.a_2 first, Q2.c_2 second, Object third, int flags, int mode) {
        this.$mode = mode;
        this.$number = number;
        this.$first = first;
        this.$second = second;
        this.$third = third;
        this.$flags = flags;
    }

    /**
     * For mode 2, r3.d_2.g receives third, then first, then second, with number as the changed
     * word.
     */
    public ModeAction(V.b_2 third, Q2.e_2 first, V.b_2 second, int number, int flags) {
        this.$mode = 2;
        this.$third = third;
        this.$first = first;
        this.$second = second;
        this.$number = number;
        this.$flags = flags;
    }

    /**
     * The parameters arrive as first, third, second, and invoke passes them to labeledText in that
     * same order.
     */
    public ModeAction(String first, Z.q_2 third, String second, int number, int flags) {
        this.$mode = 3;
        this.$first = first;
        this.$third = third;
        this.$second = second;
        this.$number = number;
        this.$flags = flags;
    }

    /**
     * Meant for modes 0 and 4, where number carries the changed word and flags the defaults.
     */
    public ModeAction(String first, Object second, Object third, int number, int flags, int mode) {
        this.$mode = mode;
        this.$first = first;
        this.$second = second;
        this.$third = third;
        this.$number = number;
        this.$flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Mode 1 and the default branch pass number as a plain argument and OR flags with 1. The
        // other modes OR number with 1 and pass flags after it. Any mode above 4, or below 0,
        // calls countSelector.
        switch (this.$mode) {
            case 0:
                HomeScreenKt.titledSection((String) this.$first, (String) this.$second, (V.b_2) this.$third, (N.p_2) composer, N.d_2.a0(this.$number | 1), this.$flags);
                return D2.n_2.a;
            case 1:
                HomeScreenKt.indexedSection(this.$number, (Q2.a_2) this.$first, (Q2.c_2) this.$second, (V.b_2) this.$third, (N.p_2) composer, N.d_2.a0(this.$flags | 1));
                return D2.n_2.a;
            case 2:
                r3.d_2.g((V.b_2) this.$third, (Q2.e_2) this.$first, (V.b_2) this.$second, (N.p_2) composer, N.d_2.a0(this.$number | 1), this.$flags);
                return D2.n_2.a;
            case 3:
                TalkComposables.labeledText((String) this.$first, (Z.q_2) this.$third, (String) this.$second, (N.p_2) composer, N.d_2.a0(this.$number | 1), this.$flags);
                return D2.n_2.a;
            case 4:
                WordComposables.textButton((String) this.$first, (Q2.a_2) this.$second, (Z.q_2) this.$third, (N.p_2) composer, N.d_2.a0(this.$number | 1), this.$flags);
                return D2.n_2.a;
            default:
                WordCardsKt.countSelector(this.$number, (Q2.a_2) this.$first, (Q2.c_2) this.$second, (Z.q_2) this.$third, (N.p_2) composer, N.d_2.a0(this.$flags | 1));
                return D2.n_2.a;
        }
    }
}
