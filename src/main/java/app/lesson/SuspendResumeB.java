/*
 * Continuation object for StudyHostAdapter.fetchAccountData that carries the resumed result and
 * the progress state between resumptions.
 */
package app.lesson;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendResumeB extends ContinuationImpl {
    public Object result;
    public int state;
    public final StudyHostAdapter this$0;

    public SuspendResumeB(StudyHostAdapter studyHostAdapter, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = studyHostAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call
        this.state |= Integer.MIN_VALUE;
        // Re-enters fetchAccountData with null as its ordinary argument and this object as the
        // continuation, so on resume the call has only this object's state and result to go on.
        return this.this$0.fetchAccountData(null, this);
    }
}
