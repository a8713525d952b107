package app.lesson;

import app.editor.EditorSession;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class EditorSuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public EditorSession session;
    public final LearningViewModel this$0;
    public LearningViewModel viewModel;
    public Function0 callback;

    public EditorSuspendContinuation(LearningViewModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters runWithSession with null for the three leading arguments. Anything needed
        // after resuming must come from this object's fields.
        return this.this$0.runWithSession(null, null, null, this);
    }
}
