/*
 * Wraps a call to scope.b() on an e0.o_2 as a two-argument suspend block. invoke builds a fresh
 * copy through create and runs it straight away.
 */
package app.review;

public final class ScopeLaunchAction extends J2.j_2 implements Q2.e_2 {
	public final e0.o_2 scope;

	public ScopeLaunchAction(e0.o_2 scope, H2.d_2 c) {
		super(2, c);
		this.scope = scope;
	}

	@Override
	public final H2.d_2 create(Object obj, H2.d_2 cont) {
		return new ScopeLaunchAction(this.scope, cont);
	}

	@Override
	public final Object invoke(Object p0, Object p1) {
		// Each invoke runs a new instance, so this object's own state is never resumed, and the
		// result is always D2.n_2.a.
		ScopeLaunchAction action = (ScopeLaunchAction)this.create((Z2.B_2)p0, (H2.d_2)p1);
		D2.n_2 result = D2.n_2.a;
		action.invokeSuspend(result);
		return result;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		I2.a_2 suspended = I2.a_2.COROUTINE_SUSPENDED;
		r3.d_2.o0(result);
		this.scope.b();
		return D2.n_2.a;
	}
}
