/*
 * Single-instance Op that removes a count of slots from the end of the group at top in a
 * ChangeBookLambda. Index 0 of its int arguments is named "count".
 */
package app.ops;

import args.ArgsReader;
import results.ResultKt;
import runtime.ChangeBookLambda;
import runtime.ItemRef;
import runtime.RecomposeScope;
import runtime.Sink;
import runtime.Updater;
import tracks.Track;

public final class DeleteOp extends Op {
    public static final DeleteOp INSTANCE = new DeleteOp(1, 0, 2);

    @Override // app.ops.Op
    public final void execute(ArgsReader reader, Track track, ChangeBookLambda changeBookLambda, Sink sink) {
        int i = reader.readInt(0);
        int size = changeBookLambda.size();
        int topIndex = changeBookLambda.top;
        int startSlot = changeBookLambda.groupStart(changeBookLambda.groups, changeBookLambda.slotOf(topIndex));
        int endSlot = changeBookLambda.groupEnd(changeBookLambda.groups, changeBookLambda.slotOf(topIndex + 1));
        // The range starts at endSlot minus count, but never before the group start. With a start
        // of 10, an end of 15 and a count of 3, the range covers slots 12, 13 and 14.
        int max = Math.max(startSlot, endSlot - i);
        // Report or invalidate the slots that are about to be removed from the end of the group.
        if (max < endSlot) {
            int i2 = max;
            while (true) {
                Object objS = changeBookLambda.slots[changeBookLambda.dataIndex(i2)];
                if (objS instanceof ItemRef) {
                    // ItemRef values are reported to the sink at position size minus slot, so slot
                    // 12 in a table of size 20 reports 8. RecomposeScope entries are invalidated
                    // instead, and other values are left alone.
                    sink.emit(((ItemRef) objS).value, size - i2, -1, -1);
                } else if (objS instanceof RecomposeScope) {
                    ((RecomposeScope) objS).invalidate();
                }
                if (i2 + 1 == endSlot) {
                    break;
                } else {
                    i2++;
                }
            }
        }
        // The count must be positive and must fit in the group. With a count of 8 in the group
        // above, endSlot2 would be 7, which is below the start of 10.
        Updater.require(i > 0);
        int topIndex2 = changeBookLambda.top;
        int startSlot2 = changeBookLambda.groupStart(changeBookLambda.groups, changeBookLambda.slotOf(topIndex2));
        int endSlot2 = changeBookLambda.groupEnd(changeBookLambda.groups, changeBookLambda.slotOf(topIndex2 + 1)) - i;
        Updater.require(endSlot2 >= startSlot2);
        changeBookLambda.removeRange(endSlot2, i, topIndex2);
        int cursor = changeBookLambda.cursor;
        // A cursor at or past the group start moves back by the count, so a cursor at 14 becomes
        // 11 after three slots are removed.
        if (cursor >= startSlot2) {
            changeBookLambda.cursor = cursor - i;
        }
    }

    public DeleteOp(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override // app.ops.Op
    public final String intParamName(int i) {
        return ResultKt.intEquals(i, 0) ? "count" : super.intParamName(i);
    }
}
