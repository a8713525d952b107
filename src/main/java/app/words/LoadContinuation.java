/*
 * Keeps the label, result, start time and view model for a suspended WordSessionModel.findBook
 * call made on owner.
 */
package app.words;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public long startTime;
    public WordSessionModel viewModel;
    public final WordSessionModel owner;

    public LoadContinuation(WordSessionModel owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // findBook is re-entered with 0 as its first argument and this object as its continuation.
        return this.owner.findBook(0, this);
    }
}
