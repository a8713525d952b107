/*
 * Carries fields for BookViewModel.runWithSession. On resume, invokeSuspend stores the result and
 * sets the sign bit of label. It then calls runWithSession again, passing this object and null for
 * its three other arguments.
 */
package app.lesson;

import app.editor.EditorSession;

public final class EditorSuspendContinuation extends J2.c_2 {
    public Object result;
    public int label;
    public EditorSession session;
    public final BookViewModel this$0;
    public BookViewModel viewModel;
    public Q2.a_2 callback;

    public EditorSuspendContinuation(BookViewModel viewModel, J2.c_2 continuation) {
        super(continuation);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return BookViewModel.runWithSession(this.this$0, null, null, null, this);
    }
}
