package app.book.ui;

public final class ResumeContinuation extends J2.c_2 {
    public final BookQuizController result;

    public int owner;

    public Object labelBits;
    public ResumeContinuation(BookQuizController owner, J2.c_2 continuation) {
        super(continuation);
        this.result = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // store the resumed value, flag the call as resumed and re-enter the suspend function
        this.labelBits = value;
        // Only the sign bit changes: an owner of 5 becomes Integer.MIN_VALUE + 5, and the low bits
        // are kept.
        this.owner |= Integer.MIN_VALUE;
        return this.result.awaitDismiss(null, this);
    }
}
