/*
 * Callback with two actions on a LearningViewModel, both guarded by Helpers.isCurrentReview with
 * the captured review key and context. Variant 0 restores the previous screen. Any other variant
 * starts a quick review: it reads the review from the current AppUi, works out the navigation and
 * home mode, and cancels any running load job. It then increments loadVersion, resets the session,
 * updates the state, shows a toast and launches QuickReviewStarter as the new loadJob.
 */
package app.lesson;

import com.dalrenex.talk.core.ReviewContext;
import com.dalrenex.talk.core.words.QuickWordNavigation;
import com.dalrenex.talk.data.AccountOwner;
import common.Helpers;
import coroutine.CancellableJob;
import coroutine.CoroutineBuildersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import sharing.MutableStateRef;
import sharing.StateFlowValue;
import sharing.StateHolder;

public final class QuestionLoader implements Function0 {
    public final int variant;
    public final LearningViewModel viewModel;
    public final String reviewKey;
    public final ReviewContext reviewContext;

    public QuestionLoader(LearningViewModel learningViewModel, String str, ReviewContext reviewContext, int i) {
        this.variant = i;
        this.viewModel = learningViewModel;
        this.reviewKey = str;
        this.reviewContext = reviewContext;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                LearningViewModel learningViewModel = this.viewModel;
                if (Helpers.isCurrentReview(learningViewModel, this.reviewKey, this.reviewContext)) {
                    learningViewModel.restorePreviousScreen();
                }
                return Unit.INSTANCE;
            default:
                String str = this.reviewKey;
                ReviewContext reviewContext = this.reviewContext;
                LearningViewModel learningViewModel2 = this.viewModel;
                if (Helpers.isCurrentReview(learningViewModel2, str, reviewContext)) {
                    StateHolder stateHolder = learningViewModel2.stateHolder;
                    ReviewContext reviewContext2 = ((AppUi) ((StateFlowValue) stateHolder.stateRef).getValue()).review;
                    // If the current AppUi has no review, nothing happens, even though the guard
                    // passed.
                    if (reviewContext2 != null) {
                        QuickWordNavigation.Companion companion = QuickWordNavigation.Companion;
                        boolean isOnHome = learningViewModel2.isOnHome();
                        MutableStateRef mutableStateRef = stateHolder.stateRef;
                        // The map tab is passed only when the view model is not on home; when it
                        // is on home, fromMapBack receives null.
                        QuickWordNavigation quickWordNavigationFromMapBack = companion.fromMapBack(isOnHome ? null : ((AppUi) ((StateFlowValue) mutableStateRef).getValue()).mapTab);
                        // The mode is HOME when the navigation reports home, and MAP otherwise.
                        HomeMode homeMode = quickWordNavigationFromMapBack.getHome() ? HomeMode.HOME : HomeMode.MAP;
                        StateFlowValue stateFlowValue = (StateFlowValue) mutableStateRef;
                        // The map tab and the account owner are read before the state is reset
                        // below, so the starter receives the values from before the reset.
                        String str2 = ((AppUi) stateFlowValue.getValue()).mapTab;
                        AccountOwner accountOwnerOwner = learningViewModel2.accountSession.owner();
                        CancellableJob cancellableJob = learningViewModel2.loadJob;
                        // Cancelling the previous job first keeps an older load from running
                        // alongside the new one.
                        if (cancellableJob != null) {
                            cancellableJob.cancel(null);
                        }
                        // The incremented version is stored and also given to QuickReviewStarter.
                        // For example, if loadVersion was 3, both hold 4.
                        long j = learningViewModel2.loadVersion + 1;
                        learningViewModel2.loadVersion = j;
                        learningViewModel2.resetSession();
                        // The new state is built from the current AppUi with homeMode as the first
                        // argument. It is set before the toast and the launch, so it is in place
                        // when QuickReviewStarter begins.
                        learningViewModel2.updateState(AppUi.copy$default((AppUi) stateFlowValue.getValue(), homeMode, null, null, null, null, false, null, null, null, null, 0.0F, null, null, null, null, null, null, null, false, null, false, false, false, false, null, null, false, null, null, false, false, null, null, null, null, null, null, null, null, null, null, null, null, null, 0, 0L, false, null, 0.0F, 0, null, 0L, -524290, 8388607));
                        LearningViewModel.showToast(learningViewModel2, "正在准备题目…");
                        // The launched job is kept in loadJob so the next quick review can cancel
                        // it.
                        learningViewModel2.loadJob = CoroutineBuildersKt.launch(androidx.lifecycle.N_2.i(learningViewModel2), null, null, new QuickReviewStarter(learningViewModel2, quickWordNavigationFromMapBack, homeMode, reviewContext2, j, accountOwnerOwner, str2, null), 3);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
