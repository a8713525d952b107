package app.review;

import app.words.ui.TalkComposables;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScoreLambda implements Function2 {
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
		Composer composer = (Composer) p0;
		((Integer) p1).getClass();
		// Bit 0 is always set before the flags go to N.d_2.a0; for example, flags 4 becomes 5.
		int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
		TalkComposables.starRating(this.width, this.scale, this.offset, composer, changed, this.mode);
		return Unit.INSTANCE;
	}
}
