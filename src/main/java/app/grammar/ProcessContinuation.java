package app.grammar;

import com.google.gson.JsonObject;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Job;

public final class ProcessContinuation extends ContinuationImpl {

    public GrammarController savedController;
    public JsonObject session;
    public Job sentence;
    public boolean autoPlay;
    public Object result;
    public int label;
    public final GrammarController owner;

    public ProcessContinuation(GrammarController owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Argument order differs from the other continuations: this object comes first, then the
        // owner, null and false.
        return this.owner.presentPrompt(null, false, this);
    }
}
