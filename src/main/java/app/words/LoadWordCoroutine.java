/*
 * Continuation for WordSessionModel.fetchMemories; each invokeSuspend stores the resume value,
 * sets the sign bit of label and calls fetchMemories again with this object.
 */
package app.words;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadWordCoroutine extends ContinuationImpl {
    public WordSessionModel model;
    public Object result;
    public final WordSessionModel this$0;
    public int label;

    public LoadWordCoroutine(WordSessionModel wordSessionModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = wordSessionModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchMemories(this);
    }
}
