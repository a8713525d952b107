package app.grammar;

import com.google.gson.JsonObject;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SentenceContinuation extends ContinuationImpl {

    public LessonGrammarHost savedHost;
    public JsonObject session;
    public int position;
    public Object result;
    public int label;
    public final LessonGrammarHost owner;

    public SentenceContinuation(LessonGrammarHost owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Same resume marking as the other continuations; e.g. label 1 becomes 0x80000001, a
        // negative int.
        this.label |= Integer.MIN_VALUE;
        // Re-enters sentence on the owner with null and false.
        return this.owner.sentence(null, false, this);
    }
}
