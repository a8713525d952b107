/*
 * Coroutine body that copies the current strip from the screen's membership source into a Compose
 * MutableState. create makes a fresh instance for a new continuation, and invoke creates one and
 * runs invokeSuspend directly. invokeSuspend reads getStrip once and stores the result without
 * suspending.
 */
package app.lesson;

import androidx.compose.runtime.MutableState;
import com.dalrenex.talk.core.membership.MembershipStrip;
import common.Helpers;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MembershipStripLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LearningViewModel screen;
    public final MutableState stripState;

    public MembershipStripLoader(LearningViewModel learningViewModel, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.screen = learningViewModel;
        this.stripState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new MembershipStripLoader(this.screen, this.stripState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        MembershipStripLoader loader = (MembershipStripLoader) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // This runs on the resume value before the strip is read.
        Helpers.throwOnFailure(obj);
        MembershipStrip strip = this.screen.membership.getStrip();
        // Whatever getStrip returns replaces the state's value, so readers of stripState see the
        // strip as it was when this ran.
        this.stripState.setValue(strip);
        return Unit.INSTANCE;
    }
}
