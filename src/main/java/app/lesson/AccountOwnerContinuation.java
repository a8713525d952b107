package app.lesson;

import com.dalrenex.talk.data.AccountOwner;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class AccountOwnerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public long accountId;
    public LearningViewModel model;
    public Function0 callback;
    public AccountOwner owner;
    public final LearningViewModel this$0;

    public AccountOwnerContinuation(LearningViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters loadAccountOwner with null for both leading arguments. The values carried
        // across the resume live in this object's fields.
        return this.this$0.loadAccountOwner(null, null, this);
    }
}
