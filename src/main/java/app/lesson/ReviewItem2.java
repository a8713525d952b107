/*
 * A coroutine step that moves a model into the recording state for one account. It does so only if
 * the captured owner, the view model's active flag and its generation still match. Otherwise it
 * cancels itself by throwing CancellationException.
 */
package app.lesson;

import com.dalrenex.talk.data.AccountOwner;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.obteno.ui.ModelState;

public final class ReviewItem2 extends SuspendLambda implements Function2 {
    /**
     * $accountId is compared against the view model's generation, so a value captured under an
     * older generation fails the check.
     */
    public final long $accountId;
    public final AccountOwner $owner;
    public final Function1 $setState;
    public final LearningViewModel this$0;

    public ReviewItem2(LearningViewModel learningViewModel, AccountOwner accountOwner, long j, Function1 function1, Continuation continuation) {
        super(2, continuation);
        this.this$0 = learningViewModel;
        this.$owner = accountOwner;
        this.$accountId = j;
        this.$setState = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a new instance with the same captured values; the CoroutineScope argument
        // is not kept.
        return new ReviewItem2(this.this$0, this.$owner, this.$accountId, this.$setState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReviewItem2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        r3.d_2.o0(obj);
        // Only switch to recording while the same owner and session are still active
        if (this.this$0.accountSession.current(this.$owner) && this.this$0.isActive && this.$accountId == this.this$0.generation) {
            this.$setState.invoke(ModelState.RECORDING);
            return Unit.INSTANCE;
        }
        // Throwing CancellationException instead of returning ends the coroutine as cancelled, and
        // $setState is not called.
        throw new CancellationException();
    }
}
