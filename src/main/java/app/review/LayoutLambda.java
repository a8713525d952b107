/*
 * Wraps a FeatureCardKt.FeatureCard call so that it can be invoked later with a composer. The
 * constructor stores twelve values and invoke forwards all of them, passing flags | 1 through
 * N.d_2.a0 as the changed argument.
 */
package app.review;

import cards.FeatureCardKt;

public final class LayoutLambda implements Q2.e_2 {
	public final PracticeSession session;
	public final Q2.e_2 icon;
	public final Q2.a_2 onClick;
	public final Q2.e_2 subtitle;
	public final boolean selected;
	public final Q2.a_2 onLongClick;
	public final Q2.g_2 content;
	public final Q2.c_2 badge;
	public final Q2.e_2 footer;
	public final Q2.e_2 trailing;
	public final int flags;
	public final int extraFlags;

	/**
	 * Values are stored by position, not by parameter name: subtitle fills onClick, color fills
	 * subtitle, the boolean onClick fills selected, badge fills content, footer fills badge, and
	 * content fills footer.
	 */
	public LayoutLambda(PracticeSession title, Q2.e_2 icon, Q2.a_2 subtitle, Q2.e_2 color, boolean onClick, Q2.a_2 onLongClick, Q2.g_2 badge, Q2.c_2 footer, Q2.e_2 content, Q2.e_2 trailing, int flags, int extraFlags) {
		this.session = title;
		this.icon = icon;
		this.onClick = subtitle;
		this.subtitle = color;
		this.selected = onClick;
		this.onLongClick = onLongClick;
		this.content = badge;
		this.badge = footer;
		this.footer = content;
		this.trailing = trailing;
		this.flags = flags;
		this.extraFlags = extraFlags;
	}

	@Override
	public final Object invoke(Object p0, Object p1) {
		N.p_2 composer = (N.p_2) p0;
		((Integer) p1).getClass();
		int changed = N.d_2.a0(this.flags | 0x1);
		Q2.e_2 trailing = this.trailing;
		int extraFlags = this.extraFlags;
		FeatureCardKt.FeatureCard(this.session, this.icon, this.onClick, this.subtitle, this.selected, this.onLongClick, this.content, this.badge, this.footer, trailing, composer, changed, extraFlags);
		return D2.n_2.a;
	}
}
