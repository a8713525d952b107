/*
 * Resume point for GrammarController.presentPrompt. It stores the resumed value and sets the sign
 * bit of label; the session, sentence and autoPlay fields are left for presentPrompt to fill.
 */
package app.grammar;

public final class ProcessContinuation extends J2.c_2 {

    public GrammarController savedController;
    public v2.r session;
    public Z2.H sentence;
    public boolean autoPlay;
    public Object result;
    public int label;
    public final GrammarController owner;

    public ProcessContinuation(GrammarController owner, H2.d_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The argument order differs from the other resume classes: this object comes first, then
        // owner, then null and false.
        return GrammarController.presentPrompt(this, this.owner, null, false);
    }
}
