package app.grammar;

import app.review.ReviewRead;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Job;

public final class ReadContinuation extends ContinuationImpl {

    public LessonGrammarHost savedHost;
    public ReviewRead stream;
    public Job sentence;
    public Object result;
    public int label;
    public final LessonGrammarHost owner;

    public ReadContinuation(LessonGrammarHost owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters read on the owner instance rather than through a static helper, passing null
        // and this object after the resume bit is set.
        return this.owner.read(null, this);
    }
}
