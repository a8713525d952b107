/*
 * Carries the label, result, action and view model for a suspended WordSessionModel.loadWordParts
 * call tied to owner.
 */
package app.words;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class ChoiceContinuation extends ContinuationImpl {
    public Function0 action;
    public int label;
    public Object result;
    public WordSessionModel viewModel;
    public final WordSessionModel owner;

    public ChoiceContinuation(WordSessionModel owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // loadWordParts is static, so owner is passed explicitly along with this continuation. The
        // viewModel field is separate from owner and is not set here.
        return WordSessionModel.loadWordParts(this.owner, null, null, null, this);
    }
}
