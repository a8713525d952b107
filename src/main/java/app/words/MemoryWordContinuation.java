/*
 * Holds the label, result, start time, word, action and view model for a suspended
 * WordSessionModel.playWordWithMeaning call tied to owner.
 */
package app.words;

import com.dalrenex.talk.core.words.MemoryWord;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;

public final class MemoryWordContinuation extends ContinuationImpl {
    public Function0 action;
    public int label;
    public Object result;
    public long startTime;
    public MemoryWord word;
    public WordSessionModel viewModel;
    public final WordSessionModel owner;

    public MemoryWordContinuation(WordSessionModel owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // playWordWithMeaning is static and gets owner, two null arguments and this continuation.
        // The saved word and action live in the fields above.
        return WordSessionModel.playWordWithMeaning(this.owner, null, null, this);
    }
}
