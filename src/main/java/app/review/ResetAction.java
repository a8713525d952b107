/*
 * Runs an action on a PracticeSession chosen by caseId. Id 1 acts only when pendingLine is
 * non-null, and every other id calls closeWithState(owner, 3).
 */
package app.review;

public final class ResetAction implements Q2.a_2 {
	public final int caseId;
	public final PracticeSession owner;

	public ResetAction(PracticeSession owner, int caseId) {
		this.caseId = caseId;
		this.owner = owner;
	}

	@Override
	public final Object invoke() {
		switch (caseId) {
			case 0:
				PracticeSession.closeWithState(this.owner, 3);
				return D2.n_2.a;
			case 1: {
				PracticeSession owner = this.owner;
				if (owner.pendingLine != null) {
					// Stops the current work before setting state to "lookback", and bumps the
					// revision last.
					owner.stopCurrent();
					owner.state = "lookback";
					owner.bumpRevision();
				}
				return D2.n_2.a;
			}
			default:
				PracticeSession.closeWithState(this.owner, 3);
				return D2.n_2.a;
		}
	}
}
