/*
 * Holds the suspended state of BookViewModel.resolveAudio: L$0, the Clip in L$1, action, label and
 * result all live here between suspension and resumption.
 */
package app.lesson;

import app.audio.Clip;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class ReloadContinuation extends ContinuationImpl {
    public BookViewModel L$0;
    public Function0 action;
    public Clip L$1;
    public int label;
    public Object result;
    public final BookViewModel this$0;

    public ReloadContinuation(BookViewModel bookViewModel, Continuation continuation) {
        super(continuation);
        this.this$0 = bookViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // On resumption, result is stored first, then label gets its sign bit set, and then
        // resolveAudio is called again with null arguments and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolveAudio(null, null, this);
    }
}
