/*
 * Carries fields for BookViewModel.loadAccountOwner. On resume, invokeSuspend stores the result
 * and sets the sign bit of label. It then calls loadAccountOwner again, passing this object and
 * null for the other two arguments.
 */
package app.lesson;

import com.dalrenex.talk.data.AccountOwner;

public final class AccountOwnerContinuation extends J2.c_2 {
    public Object result;
    public int label;
    public long accountId;
    public BookViewModel model;
    public Q2.a_2 callback;
    public AccountOwner owner;
    public final BookViewModel this$0;

    public AccountOwnerContinuation(BookViewModel viewModel, J2.c_2 continuation) {
        super(continuation);
        this.this$0 = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return BookViewModel.loadAccountOwner(this.this$0, null, null, this);
    }
}
