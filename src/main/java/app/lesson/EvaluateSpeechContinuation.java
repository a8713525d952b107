/*
 * Continuation state for LearningViewModel.evaluateSpeech. It keeps the resumed result, a label, a
 * saved screen and a saved time across suspension, and on resume it re-enters evaluateSpeech with
 * itself as the continuation.
 */
package app.lesson;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EvaluateSpeechContinuation extends ContinuationImpl {
    public LearningViewModel savedScreen;
    public long savedTime;
    public Object result;
    public int label;
    public final LearningViewModel screen;

    public EvaluateSpeechContinuation(LearningViewModel learningViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.screen = learningViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set before this continuation is handed back to evaluateSpeech,
        // which receives only this object to continue from.
        this.label |= Integer.MIN_VALUE;
        return this.screen.evaluateSpeech(null, null, false, 0.0F, 0.0, null, this);
    }
}
