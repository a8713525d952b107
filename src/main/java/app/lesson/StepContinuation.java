/*
 * Frame for a suspended ProgressController.scoreChallenge call. It holds the controller, an
 * object, a callback and the account owner in L$0 to L$3, plus a long in J$0.
 */
package app.lesson;

import com.dalrenex.talk.data.AccountOwner;

public final class StepContinuation extends J2.c_2 {
    public ProgressController L$0;
    public Object L$1;
    public Q2.c_2 L$2;
    public AccountOwner L$3;
    public long J$0;
    public Object result;
    public int label;
    public final ProgressController this$0;

    public StepContinuation(ProgressController progressController, J2.c_2 continuation) {
        super(continuation);
        this.this$0 = progressController;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit in label flags the following scoreChallenge call as a resume, made with two
        // null arguments and this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.scoreChallenge(null, null, this);
    }
}
