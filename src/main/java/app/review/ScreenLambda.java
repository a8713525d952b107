/*
 * Defers LearningScreen.renderCard. The constructor captures eleven values, and invoke either
 * passes them all on with the composer or calls c.P() instead.
 */
package app.review;

import app.h5ui.StudyViewport;
import com.dalrenex.talk.core.grammar.GrammarTaskState;
import app.lesson.LearningScreen;
import app.composables.LearningSurface;

public final class ScreenLambda implements Q2.e_2 {
	public final PracticeSession owner;
	public final StudyViewport viewport;
	public final GrammarTaskState task;
	public final ReviewRead review;
	public final boolean hintsShown;
	public final boolean answered;
	public final boolean loading;
	public final Q2.a_2 onBack;
	public final LearningSurface surface;
	public final Q2.a_2 onNext;
	public final String text;

	/**
	 * All eleven parameters are stored under their own names, and invoke forwards them in this
	 * same order.
	 */
	public ScreenLambda(PracticeSession owner, StudyViewport viewport, GrammarTaskState task, ReviewRead review, boolean hintsShown, boolean answered, boolean loading, Q2.a_2 onBack, LearningSurface surface, Q2.a_2 onNext, String text) {
		this.owner = owner;
		this.viewport = viewport;
		this.task = task;
		this.review = review;
		this.hintsShown = hintsShown;
		this.answered = answered;
		this.loading = loading;
		this.onBack = onBack;
		this.surface = surface;
		this.onNext = onNext;
		this.text = text;
	}

	@Override
	public final Object invoke(Object p0, Object p1) {
		N.p_2 c = (N.p_2) p0;
		// When the low two bits of the int argument equal 2 and the passed composer can skip,
		// it skips and no card is rendered.
		if ((((Number) p1).intValue() & 0x3) == 0x2 && c.B()) {
      c.P();
    } else {
      // Reached when the int's low two bits are not 2 (for example 7 & 3 = 3), or when c.B()
      // returns false, even for values such as 2 or 6.
      LearningScreen.renderCard(this.owner, this.viewport, this.task, this.review, this.hintsShown, this.answered, this.loading, this.onBack, this.surface, this.onNext, this.text, c);
    }
		return D2.n_2.a;
	}
}
