/*
 * Single-instance Op that reads a value (object argument 0) and a Function2 block (argument 1),
 * then calls the block with the track's context first and the value second.
 */
package app.ops;

import app.functions.Function2;
import app.ui.home.BookComposablesKt;
import args.ArgsReader;
import runtime.ChangeBookLambda;
import runtime.Sink;
import tracks.Track;

public final class InvokeBlockOp extends Op {
    public static final InvokeBlockOp INSTANCE = new InvokeBlockOp(0, 2, 1);

    @Override // app.ops.Op
    public final void execute(ArgsReader reader, Track track, ChangeBookLambda changeBookLambda, Sink sink) {
        Object objReadObject = reader.readObject(0);
        // Argument 1 must be a Function2, or the cast fails before the block runs.
        Function2 function2 = (Function2) reader.readObject(1);
        function2.invoke(track.getContext(), objReadObject);
    }

    public InvokeBlockOp(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override // app.ops.Op
    public final String objectParamName(int i) {
        return BookComposablesKt.intEquals(i, 0) ? "value" : BookComposablesKt.intEquals(i, 1) ? "block" : super.objectParamName(i);
    }
}
