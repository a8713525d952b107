/*
 * One-argument callback that submits the stored operation with the reader's current reference when
 * fired. It does so only if LearningViewModel.isCurrent accepts the token and the reader's page
 * still matches targetPage.
 */
package app.lesson;

import com.dalrenex.talk.core.Operation;
import com.dalrenex.talk.core.ReaderState;

public final class ReaderPageCallback implements Q2.c_2 {
    public final int targetPage;
    public final ReaderState readerState;
    public final Integer itemIndex;
    public final int itemOffset;
    public final LearningViewModel viewModel;
    public final Operation operation;
    public final long token;

    public ReaderPageCallback(int targetPage, ReaderState readerState, Integer itemIndex, int itemOffset, LearningViewModel viewModel, Operation operation, long token) {
        this.targetPage = targetPage;
        this.readerState = readerState;
        this.itemIndex = itemIndex;
        this.itemOffset = itemOffset;
        this.viewModel = viewModel;
        this.operation = operation;
        this.token = token;
    }

    @Override
    public final Object invoke(Object obj) {
        a2.g_2 value = (a2.g_2) obj;
        long token = this.token;
        LearningViewModel viewModel = this.viewModel;
        Operation operation = this.operation;
        // Only act while the operation is still current and the reader is on the target page.
        if (LearningViewModel.isCurrent(token, viewModel, operation)) {
            ReaderState readerState = this.readerState;
            int page = readerState.getPage();
            // With targetPage 3 and page 3, a non-null itemIndex or an itemOffset of 0 leads to a
            // submit. itemIndex null with itemOffset 5 does nothing.
            if (targetPage == page && (itemIndex != null || itemOffset == 0)) {
                // getReference() is read when the callback fires, not when it was built.
                viewModel.submit(LearningViewModel.withReference(operation, readerState.getReference()));
            }
        }
        return D2.n_2.a;
    }
}
