/*
 * Carries the state of a suspended BookViewModel.playSpeechFile call. The L$ fields, label and
 * result persist on this object between suspension and resumption, and this$0 is the view model
 * the call runs on.
 */
package app.lesson;

import com.dalrenex.talk.data.AccountOwner;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public AccountOwner L$0;
    public BookViewModel L$1;
    public long L$2;
    public int label;
    public Object result;
    public final BookViewModel this$0;

    public LoadContinuation(BookViewModel bookViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = bookViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Resumption stores result, sets the sign bit of label while keeping its lower bits, and
        // re-enters playSpeechFile with a null argument and this continuation.
        return BookViewModel.playSpeechFile(this.this$0, null, this);
    }
}
