/*
 * Packs the arguments of one of five screen-drawing calls into a single two-argument callback and
 * forwards them when invoked. kind chooses the target: 0 StudyHomeScreen, 1 lookBackButton, 2
 * StudyPlanScreen, 3 reportSheet, and anything else reportLookBack. The fields are untyped slots
 * whose meaning depends on kind, so each branch casts them back. A slot holding the wrong type for
 * its kind fails with ClassCastException only at invoke time. Every branch passes flags with its
 * low bit set through N.d_2.a0.
 */
package app.lesson;

import app.obteno.ui.PhonReport;
import app.plan.ui.PlanStep;
import app.review.ReviewReport;
import app.study.StudyScreensKt;
import app.words.ui.WordCardsKt;
import com.dalrenex.talk.core.reader.ReaderReport;
import com.dalrenex.talk.core.weekly.CoinReceiptState;

public final class ComposeActionLambda implements Q2.e_2 {
    public final int kind;
    public final Object reader;
    public final Q2.a_2 onDismiss;
    public final Q2.a_2 onConfirm;
    public final Object page;
    public final Object receipt;
    public final int flags;

    /**
     * Fixes kind at 0: reader holds the AppUi, page the BookViewModel, onDismiss backHome,
     * onConfirm openMembership and receipt the coin receipt, matching the order case 0 reads them
     * back.
     */
    public ComposeActionLambda(AppUi reader, BookViewModel viewModel, Q2.a_2 backHome, Q2.a_2 openMembership, CoinReceiptState yellowCoinReceipt, int flags) {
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
     * Fixes kind at 2 and reuses slots under unrelated names. reader holds the plan step, page and
     * receipt hold the start and revisit handlers, onDismiss holds clearError and onConfirm holds
     * reload.
     */
    public ComposeActionLambda(PlanStep activePlan, Q2.c_2 startPlanStep, Q2.c_2 revisitPlanStep, Q2.a_2 clearError, Q2.a_2 reload, int flags) {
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
     * Takes kind from the caller. receipt is declared as D2.c_2 here, but the branches for kinds
     * 1, 3 and the default cast it to Q2.e_2 or Q2.c_2, so the passed object must also be of that
     * type for the cast to succeed.
     */
    public ComposeActionLambda(Object reader, Q2.a_2 onDismiss, Q2.a_2 onConfirm, Object page, D2.c_2 receipt, int flags, int kind) {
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
        N.p_2 composer;
        Object result;
        switch (this.kind) {
            case 0: {
                // changedValue is unboxed only so that a null or non-Integer value fails here; its
                // number is not used, and the recorded flags are passed instead.
                composer = (N.p_2) composerValue;
                ((Integer) changedValue).intValue();
                StudyScreensKt.StudyHomeScreen((AppUi) this.reader, (BookViewModel) this.page, this.onDismiss, this.onConfirm, (CoinReceiptState) this.receipt, composer, N.d_2.a0(this.flags | 1));
                result = D2.n_2.a;
                break;
            }
            case 1: {
                composer = (N.p_2) composerValue;
                ((Integer) changedValue).getClass();
                WordCardsKt.lookBackButton((PhonReport) this.reader, this.onDismiss, this.onConfirm, (String) this.page, (Q2.e_2) this.receipt, composer, N.d_2.a0(this.flags | 1));
                result = D2.n_2.a;
                break;
            }
            case 2: {
                composer = (N.p_2) composerValue;
                ((Integer) changedValue).intValue();
                int changedFlags = N.d_2.a0((this.flags | 1));
                WordCardsKt.StudyPlanScreen((PlanStep) this.reader, (Q2.c_2) this.page, (Q2.c_2) this.receipt, this.onDismiss, this.onConfirm, composer, changedFlags);
                result = D2.n_2.a;
                break;
            }
            case 3: {
                composer = (N.p_2) composerValue;
                ((Integer) changedValue).getClass();
                WordCardsKt.reportSheet((ReaderReport) this.reader, this.onDismiss, this.onConfirm, (Q2.a_2) this.page, (Q2.c_2) this.receipt, composer, N.d_2.a0(this.flags | 1));
                result = D2.n_2.a;
                break;
            }
            default: {
                composer = (N.p_2) composerValue;
                ((Integer) changedValue).getClass();
                WordCardsKt.reportLookBack((ReviewReport) this.reader, this.onDismiss, this.onConfirm, (String) this.page, (Q2.e_2) this.receipt, composer, N.d_2.a0(this.flags | 1));
                result = D2.n_2.a;
                break;
            }
        }
        return result;
    }
}
