/*
 * Resume point for GrammarController.submitText. It stores the resumed value, sets the sign bit of
 * label, and re-enters submitText with a null argument and itself.
 */
package app.grammar;

public final class PlayContinuation extends J2.c_2 {

    public GrammarController savedController;
    public long position;
    public Object result;
    public int label;
    public final GrammarController owner;

    public PlayContinuation(GrammarController owner, J2.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // For example, a label of 1 becomes 1 | 0x80000000 = -2147483647; the lower bits are kept.
        this.label |= Integer.MIN_VALUE;
        return GrammarController.submitText(this.owner, null, this);
    }
}
