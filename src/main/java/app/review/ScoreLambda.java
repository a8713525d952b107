/*
 * Defers TalkComposables.starRating, passing width, scale, offset, the composer and the changed
 * value, with mode last.
 */
package app.review;

import app.words.ui.TalkComposables;

public final class ScoreLambda implements Q2.e_2 {
	public final int width;
	public final float scale;
	public final float offset;
	public final int flags;
	public final int mode;

	public ScoreLambda(int width, float scale, float offset, int flags, int mode) {
		this.width = width;
		this.scale = scale;
		this.offset = offset;
		this.flags = flags;
		this.mode = mode;
	}

	@Override
	public final Object invoke(Object p0, Object p1) {
		N.p_2 composer = (N.p_2) p0;
		((Integer) p1).getClass();
		// Example: flags 2 becomes 3 before N.d_2.a0, since bit 0 is always set.
		int changed = N.d_2.a0(this.flags | 0x1);
		TalkComposables.starRating(this.width, this.scale, this.offset, composer, changed, this.mode);
		return D2.n_2.a;
	}
}
