/*
 * Runs one of two actions for the message at index in owner.messages. caseId 0 starts line
 * feedback. Any other id either stops the active task or starts grading it.
 */
package app.review;

import com.dalrenex.talk.core.grammar.GrammarTaskState;

public final class LineFeedbackAction implements Q2.a_2 {
	public final int caseId;
	public final PracticeSession owner;
	public final int index;

	public LineFeedbackAction(PracticeSession owner, int index, int caseId) {
		this.caseId = caseId;
		this.owner = owner;
		this.index = index;
	}

	@Override
	public final Object invoke() {
		switch (caseId) {
			case 0: {
				PracticeSession owner = this.owner;
				ReviewHistory entry = (ReviewHistory) E2.n_2.v0(owner.messages, this.index);
				if (entry != null) {
					// Only entries whose kind equals "line" start a LineFeedbackBlock, and the job
					// returned by Z2.D_2.e replaces owner.speakJob.
					ReviewHistory approvedEntry = entry.kind.equals("line") ? entry : null;
					if (approvedEntry != null) {
						LineFeedbackBlock block = new LineFeedbackBlock(owner, approvedEntry, false, null);
						owner.speakJob = Z2.D_2.e(owner.scope, null, null, block, 3);
					}
				}
				return D2.n_2.a;
			}
			default: {
				PracticeSession owner = this.owner;
				int index = this.index;
				// When the task at index is active, it is stopped and the revision is bumped.
				// Otherwise a GradeBlock is launched, but only if the entry, its task and the
				// task's spec are all non-null.
				if (owner.isTaskActive(index)) {
					owner.stopCurrent();
					owner.bumpRevision();
				} else {
					ReviewHistory entry = (ReviewHistory) E2.n_2.v0(owner.messages, index);
					if (entry != null) {
						GrammarTaskState task = entry.task;
						if (task != null) {
							v2.r spec = task.getSpec();
							if (spec != null) {
								GradeBlock block2 = new GradeBlock(owner, index, spec, null);
								Z2.D_2.y(owner.scope, null, null, block2, 3);
							}
						}
					}
				}
				return D2.n_2.a;
			}
		}
	}
}
