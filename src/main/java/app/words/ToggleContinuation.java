/*
 * Stores the label, result, flag and view model for a suspended WordSessionModel.markLearned call
 * on owner.
 */
package app.words;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ToggleContinuation extends ContinuationImpl {
    public boolean flag;
    public int label;
    public Object result;
    public WordSessionModel viewModel;
    public final WordSessionModel owner;

    public ToggleContinuation(WordSessionModel owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // markLearned is re-entered with null and two false values, plus this continuation.
        return this.owner.markLearned(null, false, false, this);
    }
}
