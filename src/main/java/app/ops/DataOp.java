/*
 * Single-instance Op that takes its one object argument and adds it to the ChangeBookLambda with
 * addElement. Index 0 is named "data", and other parameter indexes fall back to Op's naming.
 */
package app.ops;

import app.ui.home.BookComposablesKt;
import args.ArgsReader;
import runtime.ChangeBookLambda;
import runtime.Sink;
import tracks.Track;

public final class DataOp extends Op {
    public static final DataOp INSTANCE = new DataOp(0, 1, 1);

    @Override // app.ops.Op
    public final void execute(ArgsReader reader, Track track, ChangeBookLambda changeBookLambda, Sink sink) {
        changeBookLambda.addElement(reader.readObject(0));
    }

    public DataOp(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override // app.ops.Op
    public final String objectParamName(int i) {
        return BookComposablesKt.intEquals(i, 0) ? "data" : super.objectParamName(i);
    }
}
