package app.review;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ScopeLaunchAction extends SuspendLambda implements Function2<Object, Object, Object> {
	public final e0.o_2 scope;

	public ScopeLaunchAction(e0.o_2 scope, Continuation c) {
		super(2, c);
		this.scope = scope;
	}

	@Override
	public final Continuation create(Object obj, Continuation cont) {
		return new ScopeLaunchAction(this.scope, cont);
	}

	@Override
	public final Object invoke(Object p0, Object p1) {
		// A fresh instance runs per call with Unit as its input; the result is always Unit.
		ScopeLaunchAction action = (ScopeLaunchAction)this.create((CoroutineScope)p0, (Continuation)p1);
		Unit result = Unit.INSTANCE;
		action.invokeSuspend(result);
		return result;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
		ResultKt.throwOnFailure(result);
		// Calls scope.b() once and returns without ever suspending.
		this.scope.b();
		return Unit.INSTANCE;
	}
}
