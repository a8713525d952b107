/*
 * Continuation object for StudyHostAdapter.runStudyStep that carries the resumed result, the
 * progress state and a few held values between resumptions.
 */
package app.lesson;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class SuspendResumeC extends ContinuationImpl {
    /**
     * L$0, L$1 and J$0 are slots on this object, beside result and state, for a StudyHostAdapter,
     * a Function0 and a long.
     */
    public StudyHostAdapter L$0;
    public Function0 L$1;
    public long J$0;
    public Object result;
    public int state;
    public final StudyHostAdapter this$0;

    public SuspendResumeC(StudyHostAdapter studyHostAdapter, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = studyHostAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // Every ordinary parameter is passed as null, false or zero, so a resumed call has only
        // this object's fields to go on.
        return this.this$0.runStudyStep(null, null, false, 0.0f, 0.0d, null, this);
    }
}
