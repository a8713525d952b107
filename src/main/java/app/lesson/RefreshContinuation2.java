/*
 * Continuation state for StudyHostAdapter.refresh. It holds the resumed result, a label, and slots
 * that keep the repository and account owner across suspension; resuming re-enters refresh with
 * this object.
 */
package app.lesson;

import com.dalrenex.talk.data.AccountOwner;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation2 extends ContinuationImpl {
    public StudyHostAdapter savedRepository;
    public AccountOwner savedOwner;
    public Object result;
    public int label;
    public final StudyHostAdapter repository;

    public RefreshContinuation2(StudyHostAdapter studyHostAdapter, Continuation continuation) {
        super(continuation);
        this.repository = studyHostAdapter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // result and the flagged label are stored first because refresh receives only this
        // continuation and must read both from it.
        this.label |= Integer.MIN_VALUE;
        return this.repository.refresh(this);
    }
}
