/*
 * Resume point for LessonGrammarHost.sentence. It records the resumed value, sets the sign bit of
 * label, and calls sentence on owner with null, false and itself.
 */
package app.grammar;

public final class SentenceContinuation extends J2.c_2 {

    /**
     * savedHost, session and position are not set here; only owner and the completion are fixed by
     * the constructor.
     */
    public LessonGrammarHost savedHost;
    public v2.r session;
    public int position;
    public Object result;
    public int label;
    public final LessonGrammarHost owner;

    public SentenceContinuation(LessonGrammarHost owner, H2.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.sentence(null, false, this);
    }
}
