package app.lesson;

import com.dalrenex.talk.core.invitations.ReferralFieldState;

/**
 * A coroutine body that reports the referral field's current value to the callback once.
 */
public final class ReferralFieldCoroutine extends J2.j_2 implements Q2.e_2 {
    public final Q2.c_2 callback;
    public final ReferralFieldState state;

    public ReferralFieldCoroutine(Q2.c_2 function1, ReferralFieldState referralFieldState, H2.d_2 continuation) {
        super(2, continuation);
        this.callback = function1;
        this.state = referralFieldState;
    }

    @Override
    public final H2.d_2 create(Object obj, H2.d_2 continuation) {
        return new ReferralFieldCoroutine(this.callback, this.state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance. The body never suspends, so invoke always returns
        // D2.n_2.a.
        ReferralFieldCoroutine referralFieldCoroutine = (ReferralFieldCoroutine) create((Z2.B_2) obj, (H2.d_2) obj2);
        D2.n_2 unit = D2.n_2.a;
        referralFieldCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        I2.a_2 coroutineSingletons = I2.a_2.COROUTINE_SUSPENDED;
        r3.d_2.o0(obj);
        // The value is read when the body runs, not when the coroutine was created.
        this.callback.invoke(this.state.getValue());
        return D2.n_2.a;
    }
}
