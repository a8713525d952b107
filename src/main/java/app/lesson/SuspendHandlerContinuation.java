package app.lesson;

import app.course.StudyLesson;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendHandlerContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public StudyLesson owner;
    public final StudyLesson this$0;

    public SuspendHandlerContinuation(StudyLesson studyLesson, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = studyLesson;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label while keeping the lower bits, then re-enters load with this
        // object, which carries result.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(this);
    }
}
