package app.lesson;

import com.dalrenex.talk.core.weekly.SessionRewardOfferHost;
import com.dalrenex.talk.data.AccountOwner;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * Bridges the weekly reward offer to the view model for one account owner.
 */
public final class SessionRewardOfferImpl implements SessionRewardOfferHost {
    public final Job checkIn;
    public final AccountOwner owner;
    public final Function0 weekReady;
    public final LearningViewModel viewModel;

    public SessionRewardOfferImpl(LearningViewModel learningViewModel, AccountOwner accountOwner, Job job, Function0 function0) {
        this.viewModel = learningViewModel;
        this.owner = accountOwner;
        this.checkIn = job;
        this.weekReady = function0;
    }

    @Override
    public final Object awaitCheckIn(Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        Job job = this.checkIn;
        // A null check-in job means there is nothing to wait for, and the call returns at once.
        if (job != null) {
            Object result = job.join(continuation);
            // The suspended marker is passed back so the caller suspends. Any other result is
            // replaced by Unit.INSTANCE.
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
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
        // Logged in requires both an account and a UI state that is not in guest mode.
        return learningViewModel.accountSession.getAccount() != null && !((AppUi) learningViewModel.stateHolder.getValue()).isGuestMode();
    }

    @Override
    public final Object refreshToday(Continuation continuation) {
        DailyReviewLoader dailyReviewLoader = new DailyReviewLoader(this.viewModel, this.owner, null);
        Object result = CoroutineScopeKt.coroutineScope(dailyReviewLoader, continuation);
        // Same rule as awaitCheckIn: a suspension passes through, and anything else becomes
        // Unit.INSTANCE.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public final void weekReady() {
        this.weekReady.invoke();
    }
}
