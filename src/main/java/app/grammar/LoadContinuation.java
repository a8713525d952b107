/*
 * Resume point for GrammarController.finishGrammar. It records the resumed value and calls
 * finishGrammar again, passing a null report, position 0 and itself as the continuation.
 */
package app.grammar;

import com.dalrenex.talk.core.grammar.GrammarReport;

public final class LoadContinuation extends J2.c_2 {

    /**
     * Only owner and the completion are set at construction; savedController, report, position and
     * label are left for finishGrammar to fill.
     */
    public GrammarController savedController;
    public GrammarReport report;
    public long position;
    public Object result;
    public int label;
    public final GrammarController owner;

    public LoadContinuation(GrammarController owner, H2.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return GrammarController.finishGrammar(this.owner, (GrammarReport)null, 0L, this);
    }
}
