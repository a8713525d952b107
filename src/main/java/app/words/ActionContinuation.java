/*
 * Holds the label, result and saved action for a WordSessionModel.performAction call that runs
 * with this object as its continuation.
 */
package app.words;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class ActionContinuation extends ContinuationImpl {
    public Function0 action;
    public int label;
    public Object result;
    public final WordSessionModel viewModel;

    public ActionContinuation(WordSessionModel viewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = viewModel;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is set before performAction is re-entered with only this object
        // carrying state.
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.performAction(null, null, false, this);
    }
}
