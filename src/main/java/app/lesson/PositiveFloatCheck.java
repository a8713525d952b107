/*
 * A suspend predicate on a number that yields true exactly when the number's float value is above
 * zero.
 */
package app.lesson;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PositiveFloatCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the argument of the current run; create copies it from the first argument.
     */
    public float Z$0;

    public PositiveFloatCheck(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Arity 2 is fixed here, whatever arity was given to the instance that create is called
        // on.
        PositiveFloatCheck positiveFloatCheck = new PositiveFloatCheck(2, continuation);
        positiveFloatCheck.Z$0 = ((Number) obj).floatValue();
        return positiveFloatCheck;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any Number works because it is narrowed to float first; NaN, 0.0 and -0.0 all give
        // false.
        float f = ((Number) obj).floatValue();
        Continuation continuation = (Continuation) obj2;
        return ((PositiveFloatCheck) create(Float.valueOf(f), continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        r3.d_2.o0(obj);
        // Returns at once without suspending, boxing the comparison result.
        return Boxing.boxBoolean(this.Z$0 > 0.0f);
    }
}
