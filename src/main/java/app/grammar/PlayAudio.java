/*
 * Coroutine body that calls GrammarBundle.INSTANCE.playbackAudio with the captured text and
 * returns what it gives back. Unlike LoadConfig it carries state, namely the text, which create
 * copies into each new instance.
 */
package app.grammar;

import com.dalrenex.talk.core.grammar.GrammarBundle;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PlayAudio extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String text;

    public PlayAudio(String text, Continuation completion) {
        // Arity is fixed at 2, matching the two arguments that invoke takes, the scope and the
        // completion.
        super(2, completion);
        this.text = text;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored; only the captured text and the new completion carry over.
        return new PlayAudio(this.text, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((PlayAudio)this.create((CoroutineScope)scope,
            (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        r3.d_2.o0(result);
        // The incoming result is replaced by the playback result, which becomes the coroutine's
        // value.
        result = GrammarBundle.INSTANCE.playbackAudio(this.text);
        return result;
    }
}
