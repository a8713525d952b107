package app.review;

import cards.FeatureCardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class LayoutLambda implements Function2 {
	public final PracticeSession session;
	public final Function2 icon;
	public final Function0 onClick;
	public final Function2 subtitle;
	public final boolean selected;
	public final Function0 onLongClick;
	public final Function4 content;
	public final Function1 badge;
	public final Function2 footer;
	public final Function2 trailing;
	public final int flags;
	public final int extraFlags;

	/**
	 * Arguments are stored by position, not by name: title fills session, subtitle fills onClick,
	 * color fills subtitle, onClick fills selected, badge fills content, footer fills badge and
	 * content fills footer.
	 */
	public LayoutLambda(PracticeSession title, Function2 icon, Function0 subtitle, Function2 color, boolean onClick, Function0 onLongClick, Function4 badge, Function1 footer, Function2 content, Function2 trailing, int flags, int extraFlags) {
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
		Composer composer = (Composer) p0;
		((Integer) p1).getClass();
		int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
		Function2 trailing = this.trailing;
		int extraFlags = this.extraFlags;
		// FeatureCard takes the fields in declaration order.
		FeatureCardKt.FeatureCard(this.session, this.icon, this.onClick, this.subtitle, this.selected, this.onLongClick, this.content, this.badge, this.footer, trailing, composer, changed, extraFlags);
		return Unit.INSTANCE;
	}
}
