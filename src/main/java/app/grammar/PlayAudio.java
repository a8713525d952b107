package app.grammar;

import com.dalrenex.talk.core.grammar.GrammarBundle;

public final class PlayAudio extends J2.j_2 implements Q2.e_2 {

    public final String text;

    public PlayAudio(String text, H2.d_2 completion) {
        super(2, completion);
        this.text = text;
    }

    /**
     * Copies carry the same text forward; value is ignored, so the text is fixed at construction.
     */
    @Override
    public final H2.d_2 create(Object value, H2.d_2 completion) {
        return new PlayAudio(this.text, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PlayAudio)this.create((Z2.B_2)scope,
            (H2.d_2)completion)).invokeSuspend(D2.n_2.a);
    }

    /**
     * Single step with no resume point: hands the stored text to the bundle's playback and returns
     * its result.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        I2.a_2 suspended = I2.a_2.COROUTINE_SUSPENDED;
        r3.d_2.o0(result);
        result = GrammarBundle.INSTANCE.playbackAudio(this.text);
        return result;
    }
}
