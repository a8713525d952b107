package app.review;

import app.words.ui.TalkComposables;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModeLambda implements Function2 {
	public final int caseId;
	public final PracticeSession session;
	public final Modifier modifier;
	public final int flags;

	public ModeLambda(PracticeSession session, Modifier modifier, int flags, int caseId) {
		this.caseId = caseId;
		this.session = session;
		this.modifier = modifier;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object p0, Object p1) {
		int caseId = this.caseId;
		Composer composer = (Composer)p0;
		((Integer)p1).getClass();
		// Every caseId renders readingPanel with the same session, modifier and flags.
		switch(caseId) {
			case 0: {
				// Bit 0 is always set before N.d_2.a0, whatever flags the caller passed.
				int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
				TalkComposables.readingPanel(this.session, this.modifier, composer, changed);
				return Unit.INSTANCE;
			}
			default: {
				int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
				TalkComposables.readingPanel(this.session, this.modifier, composer, changed);
				return Unit.INSTANCE;
			}
		}
	}
}
