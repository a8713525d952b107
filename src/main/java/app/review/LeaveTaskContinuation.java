/*
 * Holds a GrammarHostAdapter owner and the fields used with leaveTask, including a
 * GrammarTaskState and two long values.
 */
package app.review;

import com.dalrenex.talk.core.grammar.GrammarTaskState;

/** Continuation restoring leaveTask() coroutine state. */
public final class LeaveTaskContinuation extends J2.c_2 {
  public final GrammarHostAdapter owner;
  public GrammarHostAdapter session;
  public GrammarTaskState task;
  public int label;
  public Object raw;
  public long elapsed;
  public long offsetMs;
  public LeaveTaskContinuation(GrammarHostAdapter owner, H2.d_2 completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // Puts the result in raw, sets label's top bit, and calls leaveTask with null and this object.
    this.raw = result;
    this.label |= 0x80000000;
    return owner.leaveTask(null, this);
  }
}
