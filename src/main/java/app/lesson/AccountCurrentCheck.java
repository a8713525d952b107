/*
 * Reports, as a Boolean, whether work captured for one account owner and one counter value is
 * still wanted. The view model must be active, its accountSession must treat the owner as current,
 * and sessionId must still equal a view-model counter. Kind 0 compares sessionId with loadVersion,
 * and any other kind compares it with generation.
 */
package app.lesson;

import com.dalrenex.talk.data.AccountOwner;
import kotlin.jvm.functions.Function0;

public final class AccountCurrentCheck implements Function0 {
    public final int kind;
    public final LearningViewModel viewModel;
    public final AccountOwner owner;
    public final long sessionId;

    public AccountCurrentCheck(LearningViewModel learningViewModel, AccountOwner accountOwner, long j, int i) {
        this.kind = i;
        this.viewModel = learningViewModel;
        this.owner = accountOwner;
        this.sessionId = j;
    }

    @Override
    public final Object invoke() {
        boolean matches;
        boolean z = false;
        switch (this.kind) {
            case 0:
                LearningViewModel learningViewModel = this.viewModel;
                if (learningViewModel.isActive && learningViewModel.accountSession.current(this.owner) && learningViewModel.loadVersion == this.sessionId) {
                    z = true;
                }
                return Boolean.valueOf(z);
            default:
                LearningViewModel learningViewModel2 = this.viewModel;
                // This branch asks current(owner) before isActive, so the session is queried even
                // when the view model is inactive.
                if (learningViewModel2.accountSession.current(this.owner) && learningViewModel2.isActive && this.sessionId == learningViewModel2.generation) {
                    matches = true;
                } else {
                    matches = false;
                }
                return Boolean.valueOf(matches);
        }
    }
}
