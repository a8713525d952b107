/*
 * Replays WordComposables.showProgressBar with a stored progress, modifier, H5ProgressKind and
 * animated flag for each p_2 passed to invoke.
 */
package app.h5ui;

import Q2.Function2;
import app.words.ui.WordComposables;
import com.dalrenex.talk.core.ui.H5ProgressKind;
import D2.Unit;
import N.d_2;
import N.p_2;
import Z.q_2;

public final class StudyProgressBarAction implements Function2 {
    public final float progress;
    public final q_2 modifier;
    public final H5ProgressKind kind;
    public final boolean animated;
    public final int changed;
    public final int changed1;

    /**
     * progressKind fills the kind field and z fills animated; progress is stored as given, with no
     * clamping here.
     */
    public StudyProgressBarAction(float progress, q_2 modifier, H5ProgressKind progressKind, boolean z, int changed, int changed1) {
        this.progress = progress;
        this.modifier = modifier;
        this.kind = progressKind;
        this.animated = z;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        p_2 $composer = (p_2) arg0;
        ((Integer) arg1).intValue();
        // changed has its lowest bit set before d_2.a0, e.g. 10 becomes 11; changed1 is passed
        // unchanged.
        WordComposables.showProgressBar(this.progress, this.modifier, this.kind, this.animated, $composer, d_2.a0(this.changed | 1), this.changed1);
        return Unit.INSTANCE;
    }
}
