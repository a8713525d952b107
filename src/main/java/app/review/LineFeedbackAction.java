package app.review;

import com.dalrenex.talk.core.grammar.GrammarTaskState;
import com.google.gson.JsonObject;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;

public final class LineFeedbackAction implements Function0 {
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
				// A null entry at index means nothing happens.
				ReviewHistory entry = (ReviewHistory) CollectionsKt.getOrNull(owner.getMessages(), this.index);
				if (entry != null) {
					// Only entries whose kind equals "line" start feedback; the launched job is
					// kept in speakJob.
					ReviewHistory approvedEntry = entry.getKind().equals("line") ? entry : null;
					if (approvedEntry != null) {
						LineFeedbackBlock block = new LineFeedbackBlock(owner, approvedEntry, false, null);
						owner.setSpeakJob(BuildersKt.async$default(owner.getScope(), null, null, block, 3, null));
					}
				}
				return Unit.INSTANCE;
			}
			default: {
				PracticeSession owner = this.owner;
				int index = this.index;
				// Clicking the active task stops it; otherwise grading starts only when the entry
				// has both a task and a spec.
				if (owner.isTaskActive(index)) {
					owner.stopCurrent();
					owner.bumpRevision();
				} else {
					ReviewHistory entry = (ReviewHistory) CollectionsKt.getOrNull(owner.getMessages(), index);
					if (entry != null) {
						GrammarTaskState task = entry.getTask();
						if (task != null) {
							JsonObject spec = task.getSpec();
							if (spec != null) {
								GradeBlock block2 = new GradeBlock(owner, index, spec, null);
								BuildersKt.launch$default(owner.getScope(), null, null, block2, 3, null);
							}
						}
					}
				}
				return Unit.INSTANCE;
			}
		}
	}
}
