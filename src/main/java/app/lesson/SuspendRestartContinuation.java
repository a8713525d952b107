/*
 * Continuation state for LearningViewModel.speakText, whose fields hold values kept across
 * suspension. On resume, invokeSuspend stores the result, sets the top bit of flags and calls
 * speakText again with this object as its last argument.
 */
package app.lesson;

public final class SuspendRestartContinuation extends J2.c_2 {
    public LearningViewModel viewModel;
    public s2.c_2 callback;
    public Q2.a_2 second;
    public long startedAt;
    public Object first;
    public int flags;
    public final LearningViewModel owner;

    public SuspendRestartContinuation(LearningViewModel learningViewModel, H2.d_2 continuation) {
        super(continuation);
        this.owner = learningViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.first = obj;
        this.flags |= Integer.MIN_VALUE;
        return LearningViewModel.speakText(this.owner, null, null, null, false, 0.0f, 0.0d, null, this);
    }
}
