/*
 * Continuation state for StudyHostAdapter.request. It stores the resumed result and the label,
 * then re-enters request with a null first argument and itself as the continuation.
 */
package app.lesson;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RequestContinuation2 extends ContinuationImpl {
    public Object result;
    public int label;
    public final StudyHostAdapter repository;

    public RequestContinuation2(StudyHostAdapter studyHostAdapter, Continuation continuation) {
        super(continuation);
        this.repository = studyHostAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.request(null, this);
    }
}
