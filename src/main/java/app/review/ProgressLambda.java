package app.review;

import app.words.ui.TalkComposables;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProgressLambda implements Function2 {
	public final String label;
	public final Function0 onClick;
	public final Modifier modifier;
	public final boolean enabled;
	public final boolean selected;
	public final String icon;
	public final androidx.compose.ui.graphics.Color colors;
	public final float weight;
	public final int flags;
	public final int extraFlags;

	/**
	 * text and hint are stored as label and icon; reviewButton gets them back in the same argument
	 * positions.
	 */
	public ProgressLambda(String text, Function0 onClick, Modifier modifier, boolean enabled, boolean selected, String hint, androidx.compose.ui.graphics.Color colors, float weight, int flags, int extraFlags) {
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
		Composer composer = (Composer) p0;
		((Integer) p1).getClass();
		// Bit 0 is always set before N.d_2.a0, while extraFlags goes to reviewButton unchanged as
		// its last argument.
		int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
		float weight = this.weight;
		int extraFlags = this.extraFlags;
		TalkComposables.reviewButton(this.label, this.onClick, this.modifier, this.enabled, this.selected, this.icon, this.colors, weight, composer, changed, extraFlags);
		return Unit.INSTANCE;
	}
}
