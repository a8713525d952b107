package app.review;

import app.weekly.RewardsUi;
import com.dalrenex.talk.core.weekly.RewardsState;
import app.words.ui.TalkComposables;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * One class serves two composables: caseId 0 renders answerInputRow and 1 renders
 * showRewardsSlots, reusing fields with different meanings.
 */
public final class RewardLambda implements Function2 {
	public final int caseId;
	public final Object payload;
	public final String text;
	public final boolean enabled;
	public final Function action;
	public final Function1 callback;
	public final Object extra;
	public final boolean flag;
	public final Function trailing;
	public final int flags;

	/**
	 * For caseId 0, payload holds onSubmit, action holds onFocused, extra holds the modifier and
	 * flag holds visible.
	 */
	public RewardLambda(boolean enabled, String text, boolean visible, Function0 onSubmit, Function1 onTextChanged, Function0 onFocused, Modifier modifier, ComposableLambda trailing, int flags) {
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
	 * For caseId 1, payload holds the rewards state, enabled holds offline, action holds the level
	 * row and extra holds the dot slots.
	 */
	public RewardLambda(RewardsState state, String panelTitle, boolean offline, Function2 levelRow, Function1 dayRow, Function1 dotSlots, boolean starEarned, Function1 starSlots, int flags) {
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
		// Each branch casts fields to the types its own constructor stored, so the two mappings
		// must stay in step.
		switch (this.caseId) {
			case 0: {
				Composer c = (Composer) p0;
				((Integer) p1).getClass();
				int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
				TalkComposables.answerInputRow(this.enabled, this.text, this.flag, (Function0) this.payload, this.callback, (Function0) this.action, (Modifier) this.extra, (ComposableLambda) this.trailing, c, changed);
				return Unit.INSTANCE;
			}
			default: {
				Composer c = (Composer) p0;
				((Integer) p1).getClass();
				int changed = RecomposeScopeImplKt.updateChangedFlags(this.flags | 0x1);
				RewardsUi.showRewardsSlots((RewardsState) this.payload, this.text, this.enabled, (Function2) this.action, this.callback, (Function1) this.extra, this.flag, (Function1) this.trailing, c, changed);
				return Unit.INSTANCE;
			}
		}
	}
}
