/*
 * A boolean callback that reports whether the given owner still matches the view model's current
 * account session. It also requires the view model to be active and the TinaUi value from
 * tinaMessages not to be open.
 */
package app.lesson;

import com.dalrenex.talk.data.AccountOwner;
import com.dalrenex.talk.data.TinaUi;
import kotlin.jvm.functions.Function0;

public final class OwnerOpenCheck implements Function0 {
    public final AccountOwner owner;
    public final LearningViewModel viewModel;
    public final int kind;

    public OwnerOpenCheck(LearningViewModel viewModel, AccountOwner owner, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        // All three kinds compute the same expression. Because && stops early, the TinaUi value is
        // read only when the session and active checks both pass.
        switch (kind) {
            case 0:
                Boolean boolean_ = Boolean.valueOf(viewModel.accountSession.current(owner) && viewModel.isActive && !((TinaUi)viewModel.tinaMessages.getUi().getValue()).getOpen());
                return boolean_;
            case 1:
                Boolean boolean_2 = Boolean.valueOf(viewModel.accountSession.current(owner) && viewModel.isActive && !((TinaUi)viewModel.tinaMessages.getUi().getValue()).getOpen());
                return boolean_2;
            default:
                Boolean boolean_3 = Boolean.valueOf(viewModel.accountSession.current(owner) && viewModel.isActive && !((TinaUi)viewModel.tinaMessages.getUi().getValue()).getOpen());
                return boolean_3;
        }
    }
}
