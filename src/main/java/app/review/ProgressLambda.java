/*
 * Defers a TalkComposables.reviewButton call. The constructor captures ten values, and invoke
 * forwards them with the composer and N.d_2.a0(flags | 1), then returns D2.n_2.a.
 */
package app.review;

import app.words.ui.TalkComposables;

public final class ProgressLambda implements Q2.e_2 {
	public final String label;
	public final Q2.a_2 onClick;
	public final Z.q_2 modifier;
	public final boolean enabled;
	public final boolean selected;
	public final String icon;
	public final g0.w_2 colors;
	public final float weight;
	public final int flags;
	public final int extraFlags;

	/**
	 * The text parameter is stored as label and hint as icon, and every other parameter goes to
	 * the field of the same name.
	 */
	public ProgressLambda(String text, Q2.a_2 onClick, Z.q_2 modifier, boolean enabled, boolean selected, String hint, g0.w_2 colors, float weight, int flags, int extraFlags) {
		this.label = text;
		this.onClick = onClick;
		this.modifier = modifier;
		this.enabled = enabled;
		this.selected = selected;
		this.icon = hint;
		this.colors = colors;
		this.weight = weight;
		this.flags = flags;
		this.extraFlags = extraFlags;
	}

	@Override
	public final Object invoke(Object p0, Object p1) {
		N.p_2 composer = (N.p_2) p0;
		((Integer) p1).getClass();
		// Bit 0 is forced on before N.d_2.a0, so flags 4 becomes 5 and flags 5 stays 5.
		int changed = N.d_2.a0(this.flags | 0x1);
		float weight = this.weight;
		int extraFlags = this.extraFlags;
		TalkComposables.reviewButton(this.label, this.onClick, this.modifier, this.enabled, this.selected, this.icon, this.colors, weight, composer, changed, extraFlags);
		return D2.n_2.a;
	}
}
