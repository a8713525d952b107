/*
 * Continuation object for WordProgressRepo.submitAnswers that carries the resumed result, the
 * progress state and two held values between resumptions.
 */
package app.lesson;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResumeD extends ContinuationImpl {
    /**
     * L$0 and J$0 are slots for a WordProgressRepo and a long, kept on this object beside result
     * and state.
     */
    public WordProgressRepo L$0;
    public long J$0;
    public Object result;
    public int state;
    public final WordProgressRepo this$0;

    public SuspendResumeD(WordProgressRepo wordProgressRepo, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = wordProgressRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // Both object parameters are passed as null and the float as zero, so a resumed call has
        // only this object's fields to go on.
        return this.this$0.submitAnswers(null, null, 0.0f, this);
    }
}
