package app.lesson;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class SuspendRestartContinuation extends ContinuationImpl {
    public LearningViewModel viewModel;
    public Object callback;
    public Function0 second;
    public long startedAt;
    public Object first;
    public int flags;
    public final LearningViewModel owner;

    public SuspendRestartContinuation(LearningViewModel learningViewModel, Continuation continuation) {
        super(continuation);
        this.owner = learningViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.first = obj;
        // speakText gets this object as its last argument. All its other arguments are null, false
        // or zero.
        this.flags |= Integer.MIN_VALUE;
        return LearningViewModel.speakText(this.owner, null, null, null, false, 0.0f, 0.0d, null, this);
    }
}
