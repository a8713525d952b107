package app.review;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetAction implements Function0 {
	public final int caseId;
	public final PracticeSession owner;

	public ResetAction(PracticeSession owner, int caseId) {
		this.caseId = caseId;
		this.owner = owner;
	}

	@Override
	public final Object invoke() {
		// Case 0 and any id other than 1 both close with state 3.
		switch (caseId) {
			case 0:
				PracticeSession.closeWithState(this.owner, 3);
				return Unit.INSTANCE;
			case 1: {
				PracticeSession owner = this.owner;
				// Does nothing unless a line is pending.
				if (owner.getPendingLine() != null) {
					owner.stopCurrent();
					owner.setState("lookback");
					owner.bumpRevision();
				}
				return Unit.INSTANCE;
			}
			default:
				PracticeSession.closeWithState(this.owner, 3);
				return Unit.INSTANCE;
		}
	}
}
