/*
 * Continuation for WordSessionModel.requestApi; invokeSuspend stores the resume value, sets the
 * sign bit of label and calls requestApi again with this object and null for its first two
 * arguments.
 */
package app.words;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadWordCoroutine extends ContinuationImpl {
    public int label;
    public WordSessionModel model;
    public Object result;
    public long word;
    public final WordSessionModel this$0;

    public ReadWordCoroutine(WordSessionModel wordSessionModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = wordSessionModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.requestApi(null, null, this);
    }
}
