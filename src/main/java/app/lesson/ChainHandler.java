/*
 * Guards late asynchronous results. Each handler remembers its request's run and step ids and
 * applies the incoming result only if its owner still treats that request as current; otherwise
 * the result is dropped and Unit is returned anyway. The owner held in this$0, a BookViewModel or
 * an ObtenoSession, supplies the currency test.
 */
package app.lesson;

import app.audio.Clip;
import app.obteno.ui.ModelState;
import app.obteno.ui.ObtenoSession;
import com.dalrenex.talk.core.Operation;
import com.dalrenex.talk.core.obteno.PhonRead;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Two callbacks share this class, and the constructor used fixes the kind. Kind 0 handles a
 * BookViewModel clip and kind 1 a ObtenoSession ModelState. $read and this$0 hold different types
 * per kind.
 */
public final class ChainHandler implements Function1 {
    public final int kind;
    public final long $expectedRunId;
    public final long $expectedStepId;
    public final Object $read;
    public final Object this$0;

    public ChainHandler(BookViewModel bookViewModel, Operation operation, long expectedRunId, long expectedStepId) {
        this.kind = 0;
        this.this$0 = bookViewModel;
        this.$read = operation;
        this.$expectedRunId = expectedRunId;
        this.$expectedStepId = expectedStepId;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object result) {
        switch (this.kind) {
            case 0:
                Clip clip = (Clip) result;
                BookViewModel bookViewModel = (BookViewModel) this.this$0;
                // For kind 0 the whole staleness test is BookViewModel.isOperationCurrent on the
                // operation and both ids; a stale clip never reaches handleTeacherFinished.
                if (BookViewModel.isOperationCurrent(bookViewModel, (Operation) this.$read, this.$expectedRunId, this.$expectedStepId)) {
                    BookViewModel.handleTeacherFinished(bookViewModel, clip);
                }
                return Unit.INSTANCE;
            default:
                ModelState modelState = (ModelState) result;
                ObtenoSession obtenoSession = (ObtenoSession) this.this$0;
                // Kind 1 tests three things in order: the run id, then the step id against
                // stepCount, then whether currentRead is the very same PhonRead object. The last
                // test uses ==, so an equal but different read counts as stale.
                if (obtenoSession.isCurrentRun(this.$expectedRunId)) {
                    long stepCount = obtenoSession.stepCount;
                    long expectedStepId = this.$expectedStepId;
                    if (expectedStepId == stepCount && obtenoSession.currentRead() == ((PhonRead) this.$read)) {
                        // The state is assigned before notifyStateChanged, so anything the
                        // notification triggers reads the new ModelState.
                        obtenoSession.state = modelState;
                        obtenoSession.notifyStateChanged();
                    }
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * The parameter order differs from the kind 0 constructor, with the read coming last.
     */
    public ChainHandler(ObtenoSession obtenoSession, long expectedRunId, long expectedStepId, PhonRead phonRead) {
        this.kind = 1;
        this.this$0 = obtenoSession;
        this.$expectedRunId = expectedRunId;
        this.$expectedStepId = expectedStepId;
        this.$read = phonRead;
    }
}
