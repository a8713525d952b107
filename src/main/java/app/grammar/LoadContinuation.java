package app.grammar;

import com.dalrenex.talk.core.grammar.GrammarReport;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {

    public GrammarController savedController;
    public GrammarReport report;
    public long position;
    public Object result;
    public int label;
    public final GrammarController owner;

    public LoadContinuation(GrammarController owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    /**
     * Stores the result and re-enters finishGrammar with this object; the report and position
     * arguments are passed as null and 0.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Mark the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.owner.finishGrammar((GrammarReport)null, 0L, this);
    }
}
