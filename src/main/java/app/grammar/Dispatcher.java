package app.grammar;

import app.plan.ui.PlanStep;
import app.words.ui.WordCardsKt;
import com.dalrenex.talk.core.grammar.GrammarReport;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class Dispatcher implements Function2 {

    // 0 renders the report navigation, anything else the plan host
    public final int branch;
    public final Object subject;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final Function listener;
    public final Object argument;
    public final Function1 callback;
    public final int changes;

    /**
     * Report form: argument must be a String and listener a Q2.a_2, because branch 0 casts them
     * back to those types.
     */
    public Dispatcher(GrammarReport report, Function0 onFirst, Function0 onSecond, Function0 listener, String argument, Function1 callback, int changes) {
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
     * Plan form: argument and listener are Q2.c_2 here and the default branch casts to those
     * types, so mixing the two forms throws ClassCastException.
     */
    public Dispatcher(PlanStep step, Function1 callback, Function1 listener, Function0 onFirst, Function0 onSecond, Function1 argument, int changes) {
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
                Composer composer = (Composer)one;
                // Both branches pass changes with the lowest bit forced on as the flags value.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changes | 1);
                String argument = (String)this.argument;
                Function1 callback = this.callback;
                GrammarComponents.ReportNavigation((GrammarReport)this.subject, this.onFirst, this.onSecond, (Function0)this.listener, argument, callback, composer, updatedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer)one;
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changes | 1);
                Function0 onSecond = this.onSecond;
                Function1 argument = (Function1)this.argument;
                WordCardsKt.PlanHost((PlanStep)this.subject, this.callback, (Function1)this.listener, this.onFirst, onSecond, argument, composer, updatedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}
