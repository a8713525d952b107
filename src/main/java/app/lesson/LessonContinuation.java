/*
 * Frame used while LearningViewModel.refreshAccountState is suspended. L$0 to L$2 keep the view
 * model, an s2.c_2 value and the account owner, and label records the resume point.
 */
package app.lesson;

import com.dalrenex.talk.data.AccountOwner;

public final class LessonContinuation extends J2.c_2 {
    public LearningViewModel L$0;
    public s2.c_2 L$1;
    public AccountOwner L$2;
    public Object result;
    public int label;
    public final LearningViewModel this$0;

    public LessonContinuation(LearningViewModel learningViewModel, J2.c_2 continuation) {
        super(continuation);
        this.this$0 = learningViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call to the state machine.
        this.label |= Integer.MIN_VALUE;
        // The resumed call passes null as the first argument and this frame as the continuation.
        return this.this$0.refreshAccountState(null, this);
    }
}
