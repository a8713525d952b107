/*
 * Invokes TalkComposables.readingPanel with the stored session and modifier and a changed value
 * from N.d_2.a0(flags | 1). The second argument is only cast to Integer.
 */
package app.review;

import app.words.ui.TalkComposables;

public final class ModeLambda implements Q2.e_2 {
	public final int caseId;
	public final PracticeSession session;
	public final Z.q_2 modifier;
	public final int flags;

	public ModeLambda(PracticeSession session, Z.q_2 modifier, int flags, int caseId) {
		this.caseId = caseId;
		this.session = session;
		this.modifier = modifier;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object p0, Object p1) {
		int caseId = this.caseId;
		N.p_2 composer = (N.p_2)p0;
		((Integer)p1).getClass();
		// Case 0 and every other caseId make the same call, so caseId has no effect on what is
		// drawn.
		switch(caseId) {
			case 0: {
				int changed = N.d_2.a0(this.flags | 0x1);
				TalkComposables.readingPanel(this.session, this.modifier, composer, changed);
				return D2.n_2.a;
			}
			default: {
				int changed = N.d_2.a0(this.flags | 0x1);
				TalkComposables.readingPanel(this.session, this.modifier, composer, changed);
				return D2.n_2.a;
			}
		}
	}
}
