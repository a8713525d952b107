/*
 * A clip callback for BookViewModel. It applies the clip to the captured BookState through
 * applyReference only while isOperationCurrent still accepts the captured operation and range;
 * otherwise the clip is dropped. It always returns Unit.
 */
package app.lesson;

import app.audio.Clip;
import com.dalrenex.talk.core.BookState;
import com.dalrenex.talk.core.Operation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OperationHandler implements Function1 {
    public final BookState $bookState;
    public final long $end;
    public final Operation $operation;
    public final long $start;
    public final BookViewModel this$0;

    public OperationHandler(long start, long end, BookViewModel bookViewModel, BookState bookState, Operation operation) {
        this.this$0 = bookViewModel;
        this.$bookState = bookState;
        this.$operation = operation;
        this.$start = start;
        this.$end = end;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object clipArg) {
        Clip clip = (Clip) clipArg;
        BookViewModel bookViewModel = this.this$0;
        // $start and $end fill the two long parameters of isOperationCurrent, the same slots
        // ChainHandler fills with run and step ids.
        if (BookViewModel.isOperationCurrent(bookViewModel, this.$operation, this.$start, this.$end)) {
            BookViewModel.applyReference(bookViewModel, this.$bookState, clip);
        }
        return Unit.INSTANCE;
    }
}
