/*
 * Continuation passed to WordMemorySession.judgeAnswer: invokeSuspend records the resume value,
 * flags label and calls judgeAnswer again with this object as its continuation.
 */
package app.words;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class ChainSuspendCall extends ContinuationImpl {

    public WordMemorySession action;
    public Z2.s_2 context;
    public Function0 delegate;
    public Object result;
    public final WordMemorySession this$0;
    public int label;

    public ChainSuspendCall(WordMemorySession wordMemorySession, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = wordMemorySession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set, so the lower bits already in label are kept.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.judgeAnswer(null, null, false, 0.0f, 0.0, null, this);
    }
}
