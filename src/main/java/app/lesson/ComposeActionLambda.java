package app.lesson;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.obteno.ui.PhonReport;
import app.plan.ui.PlanStep;
import app.review.ReviewReport;
import app.study.StudyScreensKt;
import app.words.ui.WordCardsKt;
import com.dalrenex.talk.core.reader.ReaderReport;
import com.dalrenex.talk.core.weekly.CoinReceiptState;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * One two-argument callback shared by five screens. kind picks the call that runs and how the
 * untyped fields reader, page and receipt are cast. A field holding the wrong type for its kind
 * fails with ClassCastException only when invoke runs.
 */
public final class ComposeActionLambda implements Function2 {
    public final int kind;
    public final Object reader;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final Object page;
    public final Object receipt;
    public final int flags;

    public ComposeActionLambda(AppUi reader, LearningViewModel viewModel, Function0 backHome, Function0 openMembership, CoinReceiptState yellowCoinReceipt, int flags) {
        super();
        this.kind = 0;
        this.reader = reader;
        this.page = viewModel;
        this.onDismiss = backHome;
        this.onConfirm = openMembership;
        this.receipt = yellowCoinReceipt;
        this.flags = flags;
    }

    /**
     * Field names do not match the arguments here: startPlanStep goes into page and
     * revisitPlanStep into receipt. Case 2 reads them back in that order.
     */
    public ComposeActionLambda(PlanStep activePlan, Function1 startPlanStep, Function1 revisitPlanStep, Function0 clearError, Function0 reload, int flags) {
        super();
        this.kind = 2;
        this.reader = activePlan;
        this.page = startPlanStep;
        this.receipt = revisitPlanStep;
        this.onDismiss = clearError;
        this.onConfirm = reload;
        this.flags = flags;
    }

    /**
     * Any kind other than 0 to 3 falls to the default branch, which expects a ReviewReport reader
     * and a String page.
     */
    public ComposeActionLambda(Object reader, Function0 onDismiss, Function0 onConfirm, Object page, Function receipt, int flags, int kind) {
        super();
        this.kind = kind;
        this.reader = reader;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.page = page;
        this.receipt = receipt;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        Composer composer;
        Object result;
        switch (this.kind) {
            case 0: {
                composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                // changedValue is only unboxed and never used, yet a null or non-Integer value
                // still throws. Every branch passes flags with the lowest bit set.
                StudyScreensKt.StudyHomeScreen((AppUi) this.reader, (LearningViewModel) this.page, this.onDismiss, this.onConfirm, (CoinReceiptState) this.receipt, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                result = Unit.INSTANCE;
                break;
            }
            case 1: {
                composer = (Composer) composerValue;
                ((Integer) changedValue).getClass();
                WordCardsKt.lookBackButton((PhonReport) this.reader, this.onDismiss, this.onConfirm, (String) this.page, (Function2) this.receipt, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                result = Unit.INSTANCE;
                break;
            }
            case 2: {
                composer = (Composer) composerValue;
                ((Integer) changedValue).intValue();
                int changedFlags = RecomposeScopeImplKt.updateChangedFlags((this.flags | 1));
                WordCardsKt.StudyPlanScreen((PlanStep) this.reader, (Function1) this.page, (Function1) this.receipt, this.onDismiss, this.onConfirm, composer, changedFlags);
                result = Unit.INSTANCE;
                break;
            }
            case 3: {
                composer = (Composer) composerValue;
                ((Integer) changedValue).getClass();
                WordCardsKt.reportSheet((ReaderReport) this.reader, this.onDismiss, this.onConfirm, (Function0) this.page, (Function1) this.receipt, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                result = Unit.INSTANCE;
                break;
            }
            default: {
                composer = (Composer) composerValue;
                ((Integer) changedValue).getClass();
                WordCardsKt.reportLookBack((ReviewReport) this.reader, this.onDismiss, this.onConfirm, (String) this.page, (Function2) this.receipt, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                result = Unit.INSTANCE;
                break;
            }
        }
        return result;
    }
}
