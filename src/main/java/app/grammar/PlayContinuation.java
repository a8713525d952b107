package app.grammar;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlayContinuation extends ContinuationImpl {

    public GrammarController savedController;
    public long position;
    public Object result;
    public int label;
    public final GrammarController owner;

    public PlayContinuation(GrammarController owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit (label | 0x80000000) marks a resume; submitText then gets this
        // object with null as its second argument.
        this.label |= Integer.MIN_VALUE;
        return this.owner.submitText(null, this);
    }
}
