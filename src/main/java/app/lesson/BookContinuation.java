/*
 * Continuation frame for ProgressController.subscribe: the L$ fields keep the suspended call's
 * saved locals, result keeps the resume value and label keeps the resume point.
 */
package app.lesson;

import com.dalrenex.talk.data.AccountOwner;

public final class BookContinuation extends J2.c_2 {
    public ProgressController L$0;
    public AccountOwner L$1;
    public String L$2;
    public Object result;
    public int label;
    public final ProgressController this$0;

    public BookContinuation(ProgressController progressController, J2.c_2 continuation) {
        super(continuation);
        this.this$0 = progressController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit on label flags the following subscribe call as a re-entry on
        // resume.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.subscribe(this);
    }
}
