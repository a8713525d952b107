/*
 * Holds the suspended state of StudyHostAdapter.runStudyStep; action, label and result stay on
 * this object between suspension and resumption.
 */
package app.lesson;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class RefreshContinuation extends ContinuationImpl {
    public Function0 action;
    public int label;
    public Object result;
    public final StudyHostAdapter this$0;

    public RefreshContinuation(StudyHostAdapter studyHostAdapter, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = studyHostAdapter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Resumption sets the sign bit of label and re-enters runStudyStep with nulls, false and
        // zeros for the ordinary arguments and this object as the continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runStudyStep(null, null, false, 0.0f, 0.0d, null, this);
    }
}
