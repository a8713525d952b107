/*
 * A coroutine body that fills in a word's default tier and then checks the view model's session.
 * It runs once per create call. It writes WordVocabulary.defaultTier into tierState only while
 * that state is empty, then calls onAccountChanged(null) unless the session is paused, current and
 * idle.
 */
package app.words;

import com.dalrenex.talk.core.words.WordVocabulary;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DefaultTierLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int wordId;
    public final WordSessionModel viewModel;
    public final androidx.compose.runtime.MutableState tierState;

    public DefaultTierLoader(int wordId, WordSessionModel viewModel, androidx.compose.runtime.MutableState tierState, Continuation continuation) {
        super(2, continuation);
        this.wordId = wordId;
        this.viewModel = viewModel;
        this.tierState = tierState;
    }

    public final Continuation create(Object value, Continuation continuation) {
        return new DefaultTierLoader(this.wordId, this.viewModel, this.tierState, continuation);
    }

    /**
     * Builds a fresh copy through create and runs its invokeSuspend once with Unit. The value that
     * call returns is dropped, and Unit is always returned.
     */
    public final Object invoke(Object scope, Object continuation) {
        DefaultTierLoader vocabulary = (DefaultTierLoader) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        vocabulary.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        androidx.compose.runtime.MutableState tierState = this.tierState;
        // An existing tier is never overwritten. Only a null value gets replaced, for example by
        // defaultTier(wordId) for the stored wordId.
        if (((Integer) tierState.getValue()) == null) {
            int id = this.wordId;
            WordVocabulary vocabulary = WordVocabulary.INSTANCE;
            tierState.setValue(new Integer(vocabulary.defaultTier(id)));
        }
        WordSessionModel vm = this.viewModel;
        // onAccountChanged(null) is skipped only when all three hold: paused is true,
        // isCurrentSession(epoch) is true and state is IDLE. For example, a paused, current
        // session in any state other than IDLE still triggers it.
        if (!vm.paused || !vm.isCurrentSession(vm.epoch) || vm.state != LoadState.IDLE) {
            vm.onAccountChanged(null);
        }
        return Unit.INSTANCE;
    }
}
