/*
 * A coroutine body that loads the signed-in user's seen-word record and then checks the session.
 * It reads a JSON element under "wordSeen" from the local store, keyed for the current user. It
 * decodes the element with Gson into seenState, clears loadingState, and calls
 * onAccountChanged(null) unless the session is paused, current and idle.
 */
package app.words;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import app.lesson.LearningViewModel;
import app.lesson.WordProgressRepo;
import com.dalrenex.talk.words.WordSeen;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class WordSeenLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WordSessionModel viewModel;
    public final androidx.compose.runtime.MutableState seenState;
    public final androidx.compose.runtime.MutableState loadingState;

    public WordSeenLoader(WordSessionModel viewModel, androidx.compose.runtime.MutableState seenState, androidx.compose.runtime.MutableState loadingState, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.seenState = seenState;
        this.loadingState = loadingState;
    }

    public final Continuation create(Object value, Continuation continuation) {
        return new WordSeenLoader(this.viewModel, this.seenState, this.loadingState, continuation);
    }

    /**
     * Runs a fresh copy once with Unit and returns Unit, whatever invokeSuspend gives back.
     */
    public final Object invoke(Object scope, Object continuation) {
        WordSeenLoader vocabulary = (WordSeenLoader) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        vocabulary.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        WordSessionModel wordSessionModel = this.viewModel;
        // The store key comes from the host repo: the current user id passed through the
        // LearningViewModel's cacheKeyFor.
        WordProgressRepo seen = wordSessionModel.host;
        String id = seen.currentUserId();
        LearningViewModel track = seen.viewModel;
        String achievement = track.cacheKeyFor(id);
        com.dalrenex.talk.data.LocalStore category = track.getLocalStore();
        JsonElement lit = category.feature(achievement, "wordSeen");
        // A missing feature gives null, so seenState is cleared rather than left stale. Otherwise
        // Gson builds a WordSeen from the element.
        WordSeen batch = lit != null ? new Gson().fromJson(lit, WordSeen.class) : null;
        this.seenState.setValue(batch);
        Boolean bool = Boolean.FALSE;
        // loadingState becomes false only after seenState is set, so readers never see loading
        // finished with the old record.
        this.loadingState.setValue(bool);
        // Skipped only when paused is true, isCurrentSession(epoch) is true and state is IDLE. A
        // change in any of these makes the call.
        if (!wordSessionModel.paused || !wordSessionModel.isCurrentSession(wordSessionModel.epoch) || wordSessionModel.state != LoadState.IDLE) {
            wordSessionModel.onAccountChanged(null);
        }
        return Unit.INSTANCE;
    }
}
