/*
 * Replays one of two composable calls, chosen by the constructor that built it. The report
 * constructor sets branch 0 and invoke calls GrammarComponents.ReportNavigation; the plan-step
 * constructor sets branch 1 and invoke calls WordCardsKt.PlanHost. Both uses share the fields with
 * different types, so invoke casts subject, listener and argument back to the types that the
 * matching constructor stored.
 */
package app.grammar;

import app.plan.ui.PlanStep;
import app.words.ui.WordCardsKt;
import com.dalrenex.talk.core.grammar.GrammarReport;

public final class Dispatcher implements Q2.e_2 {

    // 0 renders the report navigation, anything else the plan host
    public final int branch;
    /**
     * Holds a GrammarReport when branch is 0 and a PlanStep otherwise; the casts in invoke are
     * unchecked, so branch and subject must stay paired as the constructors set them.
     */
    public final Object subject;
    public final Q2.a_2 onFirst;
    public final Q2.a_2 onSecond;
    public final D2.c_2 listener;
    /**
     * Holds a String for the report branch and a Q2.c_2 for the plan branch.
     */
    public final Object argument;
    public final Q2.c_2 callback;
    public final int changes;

    public Dispatcher(GrammarReport report, Q2.a_2 onFirst, Q2.a_2 onSecond, Q2.a_2 listener, String argument, Q2.c_2 callback, int changes) {
        this.branch = 0;
        this.subject = report;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.listener = listener;
        this.argument = argument;
        this.callback = callback;
        this.changes = changes;
    }

    /**
     * The parameter order differs from the report constructor: callback and listener come first,
     * then the two Q2.a_2 callbacks, then the Q2.c_2 argument.
     */
    public Dispatcher(PlanStep step, Q2.c_2 callback, Q2.c_2 listener, Q2.a_2 onFirst, Q2.a_2 onSecond, Q2.c_2 argument, int changes) {
        this.branch = 1;
        this.subject = step;
        this.callback = callback;
        this.listener = listener;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.argument = argument;
        this.changes = changes;
    }

    @Override
    public final Object invoke(Object one, Object two) {
        switch (this.branch) {
            case 0: {
                N.p_2 composer = (N.p_2)one;
                // Both branches set the lowest bit of changes before N.d_2.a0; for example,
                // changes 2 become 3.
                int updatedFlags = N.d_2.a0(this.changes | 1);
                String argument = (String)this.argument;
                Q2.c_2 callback = this.callback;
                GrammarComponents.ReportNavigation((GrammarReport)this.subject, this.onFirst, this.onSecond, (Q2.a_2)this.listener, argument, callback, composer, updatedFlags);
                return D2.n_2.a;
            }
            default: {
                N.p_2 composer = (N.p_2)one;
                int updatedFlags = N.d_2.a0(this.changes | 1);
                Q2.a_2 onSecond = this.onSecond;
                Q2.c_2 argument = (Q2.c_2)this.argument;
                // PlanHost receives the subject, callback, listener, onFirst, onSecond and
                // argument, followed by the composer and the adjusted flags, in the plan
                // constructor's parameter order.
                WordCardsKt.PlanHost((PlanStep)this.subject, this.callback, (Q2.c_2)this.listener, this.onFirst, onSecond, argument, composer, updatedFlags);
                return D2.n_2.a;
            }
        }
    }
}
