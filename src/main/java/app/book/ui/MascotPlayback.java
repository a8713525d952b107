/*
 * Coroutine body that, when run, calls MascotExpressions.mascot once with the tag "buddy", the
 * captured name and the start time, then completes. create copies the three captured values into a
 * new instance bound to the given continuation. invoke builds such a copy and runs it straight
 * away.
 */
package app.book.ui;

import app.functions.Function2;
import com.dalrenex.talk.core.booklearning.MascotExpressions;
import continuation.Continuation;
import coroutine.CoroutineScope;
import coroutineimpl.SuspendLambda;
import intrinsics.CoroutineSingletons;
import lang.Unit;
import results.ResultKt;

public final class MascotPlayback extends SuspendLambda implements Function2 {
    public final MascotExpressions expressions;
    public final String buddyName;
    public final long startTime;

    public MascotPlayback(MascotExpressions mascotExpressions, String str, long j, Continuation continuation) {
        super(2, continuation);
        this.expressions = mascotExpressions;
        this.buddyName = str;
        this.startTime = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MascotPlayback(this.expressions, this.buddyName, this.startTime, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MascotPlayback playback = (MascotPlayback) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        playback.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The resume value is passed to ResultKt.checkFailure before the call. The body returns
        // Unit directly without suspending, so it finishes in a single step.
        ResultKt.checkFailure(obj);
        this.expressions.mascot("buddy", this.buddyName, this.startTime);
        return Unit.INSTANCE;
    }
}
