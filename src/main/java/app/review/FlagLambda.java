/*
 * Draws TalkComposables.voiceModeToggle with the stored enabled flag. The second argument is cast
 * to Integer and then ignored, and flags, with bit 0 set, go through N.d_2.a0 first.
 */
package app.review;

import app.words.ui.TalkComposables;

public final class FlagLambda implements Q2.e_2 {
	public final boolean enabled;
	public final int flags;

	public FlagLambda(int flags, boolean enabled) {
		this.enabled = enabled;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object p0, Object p1) {
		N.p_2 c = (N.p_2)p0;
		((Integer)p1).intValue();
		TalkComposables.voiceModeToggle(N.d_2.a0(this.flags | 0x1), c, this.enabled);
		return D2.n_2.a;
	}
}
