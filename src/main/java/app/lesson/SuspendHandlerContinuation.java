/*
 * Lets StudyLesson.load resume: invokeSuspend stores the result, sets the sign bit of label, and
 * calls load again on the owning lesson with this object.
 */
package app.lesson;

import app.course.StudyLesson;

public final class SuspendHandlerContinuation extends J2.c_2 {
    public Object result;
    public int label;
    public StudyLesson owner;
    public final StudyLesson this$0;

    public SuspendHandlerContinuation(StudyLesson studyLesson, J2.c_2 continuation) {
        super(continuation);
        this.this$0 = studyLesson;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.load(this);
    }
}
