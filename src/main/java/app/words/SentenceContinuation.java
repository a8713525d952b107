/*
 * Holds the label, result, delay, sentence, action and view model for a suspended
 * WordSessionModel.playSentenceAudio call tied to owner.
 */
package app.words;

import com.dalrenex.talk.core.Sentence;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class SentenceContinuation extends ContinuationImpl {
    public Function0 action;
    public long delayMs;
    public int label;
    public Object result;
    public Sentence sentence;
    public WordSessionModel viewModel;
    public final WordSessionModel owner;

    public SentenceContinuation(WordSessionModel owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // playSentenceAudio is static and takes owner, null for both values and this object.
        return WordSessionModel.playSentenceAudio(this.owner, null, null, this);
    }
}
