/*
 * Defers one of two composable calls, chosen by the caseId that the constructor fixes. The first
 * constructor sets 0, which leads to TalkComposables.answerInputRow, and the second sets 1, which
 * leads to RewardsUi.showRewardsSlots. The same ten fields hold different values in each case.
 */
package app.review;

import app.weekly.RewardsUi;
import com.dalrenex.talk.core.weekly.RewardsState;
import app.words.ui.TalkComposables;

public final class RewardLambda implements Q2.e_2 {
	public final int caseId;
	public final Object payload;
	public final String text;
	public final boolean enabled;
	public final D2.c_2 action;
	public final Q2.c_2 callback;
	public final Object extra;
	public final boolean flag;
	public final D2.c_2 trailing;
	public final int flags;

	/**
	 * Case 0 mapping: onSubmit goes to payload, onTextChanged to callback, onFocused to action,
	 * modifier to extra, visible to flag, and the V.b_2 to trailing.
	 */
	public RewardLambda(boolean enabled, String text, boolean visible, Q2.a_2 onSubmit, Q2.c_2 onTextChanged, Q2.a_2 onFocused, Z.q_2 modifier, V.b_2 trailing, int flags) {
		this.caseId = 0;
		this.enabled = enabled;
		this.text = text;
		this.flag = visible;
		this.payload = onSubmit;
		this.callback = onTextChanged;
		this.action = onFocused;
		this.extra = modifier;
		this.trailing = trailing;
		this.flags = flags;
	}

	/**
	 * Case 1 mapping: the RewardsState goes to payload, offline to enabled, levelRow to action,
	 * dayRow to callback, dotSlots to extra, starEarned to flag, and starSlots to trailing.
	 */
	public RewardLambda(RewardsState state, String panelTitle, boolean offline, Q2.e_2 levelRow, Q2.c_2 dayRow, Q2.c_2 dotSlots, boolean starEarned, Q2.c_2 starSlots, int flags) {
		this.caseId = 1;
		this.payload = state;
		this.text = panelTitle;
		this.enabled = offline;
		this.action = levelRow;
		this.callback = dayRow;
		this.extra = dotSlots;
		this.flag = starEarned;
		this.trailing = starSlots;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object p0, Object p1) {
		switch (this.caseId) {
			case 0: {
				N.p_2 c = (N.p_2) p0;
				((Integer) p1).getClass();
				int changed = N.d_2.a0(this.flags | 0x1);
				TalkComposables.answerInputRow(this.enabled, this.text, this.flag, (Q2.a_2) this.payload, this.callback, (Q2.a_2) this.action, (Z.q_2) this.extra, (V.b_2) this.trailing, c, changed);
				return D2.n_2.a;
			}
			default: {
				N.p_2 c = (N.p_2) p0;
				((Integer) p1).getClass();
				int changed = N.d_2.a0(this.flags | 0x1);
				RewardsUi.showRewardsSlots((RewardsState) this.payload, this.text, this.enabled, (Q2.e_2) this.action, this.callback, (Q2.c_2) this.extra, this.flag, (Q2.c_2) this.trailing, c, changed);
				return D2.n_2.a;
			}
		}
	}
}
