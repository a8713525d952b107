/*
 * Adapts a LearningViewModel to SessionRewardOfferHost for one captured account owner. The account
 * checks read the view model's accountSession and UI state, and awaitCheckIn waits on an optional
 * check-in job. refreshToday runs a DailyReviewLoader for the owner in a scope built from the
 * caller's continuation, and weekReady forwards to the supplied callback.
 */
package app.lesson;

import com.dalrenex.talk.core.weekly.SessionRewardOfferHost;
import com.dalrenex.talk.data.AccountOwner;

public final class SessionRewardOfferImpl implements SessionRewardOfferHost {
    public final Z2.v0 checkIn;
    public final AccountOwner owner;
    public final Q2.a_2 weekReady;
    public final LearningViewModel viewModel;

    public SessionRewardOfferImpl(LearningViewModel learningViewModel, AccountOwner accountOwner, Z2.v0 job, Q2.a_2 function0) {
        this.viewModel = learningViewModel;
        this.owner = accountOwner;
        this.checkIn = job;
        this.weekReady = function0;
    }

    @Override
    public final Object awaitCheckIn(H2.d_2 continuation) {
        D2.n_2 unit = D2.n_2.a;
        Z2.n0_2 job = this.checkIn;
        // A null job means there is nothing to wait for, so the call completes at once.
        if (job != null) {
            Object result = job.g(continuation);
            // Only the suspended marker is passed up; any other result from the job is replaced by
            // D2.n_2.a.
            if (result == I2.a_2.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return unit;
    }

    @Override
    public final boolean current() {
        return this.viewModel.accountSession.current(this.owner);
    }

    @Override
    public final boolean loggedIn() {
        LearningViewModel learningViewModel = this.viewModel;
        // Having an account is not enough: guestMode in the current BookUiState also makes this
        // false.
        return learningViewModel.accountSession.getAccount() != null && !((BookUiState) learningViewModel.stateHolder.getValue()).guestMode;
    }

    @Override
    public final Object refreshToday(H2.d_2 continuation) {
        DailyReviewLoader dailyReviewLoader = new DailyReviewLoader(this.viewModel, this.owner, null);
        // The scope is built from the caller's continuation and its context.
        Z2.w0_2 scopeCoroutine = new Z2.w0_2(continuation, continuation.getContext());
        Object result = Z1.l_2.J(scopeCoroutine, scopeCoroutine, dailyReviewLoader);
        return result == I2.a_2.COROUTINE_SUSPENDED ? result : D2.n_2.a;
    }

    @Override
    public final void weekReady() {
        this.weekReady.invoke();
    }
}
