/*
 * Resume point for LessonGrammarHost.read. It stores the resumed value, sets the sign bit of
 * label, and calls read on owner with a null stream argument and itself.
 */
package app.grammar;

import app.review.ReviewRead;

public final class ReadContinuation extends J2.c_2 {

    public LessonGrammarHost savedHost;
    public ReviewRead stream;
    public Z2.H sentence;
    public Object result;
    public int label;
    public final LessonGrammarHost owner;

    public ReadContinuation(LessonGrammarHost owner, H2.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // This is an instance call on owner, unlike the static GrammarController entries used by
        // the other resume classes.
        return this.owner.read(null, this);
    }
}
