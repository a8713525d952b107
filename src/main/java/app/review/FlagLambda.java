package app.review;

import app.words.ui.TalkComposables;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FlagLambda implements Function2 {
	public final boolean enabled;
	public final int flags;

	public FlagLambda(int flags, boolean enabled) {
		this.enabled = enabled;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object p0, Object p1) {
		Composer c = (Composer)p0;
		((Integer)p1).intValue();
		// The changed mask comes first here, then the composer, with enabled last.
		TalkComposables.voiceModeToggle(RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1), c, this.enabled);
		return Unit.INSTANCE;
	}
}
