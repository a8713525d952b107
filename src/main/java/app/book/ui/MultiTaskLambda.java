/*
 * Lets one class stand for five different calls, chosen by mode: speakerAvatar, showToggle,
 * BarChart, microphoneRecorder and showFeatureHint. The first constructor takes mode from the
 * caller, while the other three fix it at 1, 2 and 4. invoke casts the shared Object fields back
 * to the types each call expects and always passes weight, with its lowest bit set, through
 * N.d_2.a0 as the last value.
 */
package app.book.ui;

import app.progress.ProgressScreensKt;
import app.review.PracticeSession;
import app.ui.home.BookComposablesKt;
import app.words.ui.TalkComposables;
import app.words.ui.WordComposables;
import java.util.List;

public final class MultiTaskLambda implements Q2.e_2 {
    // the Object fields hold different argument types depending on mode
    public final Object onDismiss;

    public final boolean score;

    public final Object onCancel;
    public final int weight;
    public final int mode;
    public final Object scope;

    /**
     * Only this constructor can produce modes 0 and 3. With 0, onItemClick must be a String and
     * onIgnore a Q2.h_2; with 3, onItemClick must be a PracticeSession and onIgnore a Q2.a_2, or
     * the casts in invoke throw ClassCastException. Any value outside 0 to 3 falls to the default
     * branch and needs the mode-4 types.
     */
    public MultiTaskLambda(Object onItemClick, boolean latestOnly, D2.c_2 onIgnore, Z.q_2 modifier, int flags, int mode) {
        this.mode=mode;
        this.onDismiss = onItemClick;
        this.score = latestOnly;
        this.onCancel = onIgnore;
        this.scope = modifier;
        this.weight = flags;
    }

    public MultiTaskLambda(boolean spec, Q2.a_2 onClick, Z.q_2 modifier, Q2.c_2 onCancel, int flags) {
        this.mode=1;
        this.score = spec;
        this.onDismiss = onClick;
        this.scope = modifier;
        this.onCancel = onCancel;
        this.weight = flags;
    }

    public MultiTaskLambda(List weight, List latestOnly, boolean cs, Q2.c_2 scope, int modifier) {
        this.mode=2;
        this.onDismiss = weight;
        this.onCancel = latestOnly;
        this.score = cs;
        this.scope = scope;
        this.weight = modifier;
    }

    /**
     * Here the parameter named mode is an I1.g_2 kept in onCancel, not the switch value; mode is
     * fixed at 4, which reaches the default branch.
     */
    public MultiTaskLambda(I1.g_2 mode, String cs, boolean wordFamily, Q2.a_2 label, int weight) {
        this.mode=4;
        this.onCancel = mode;
        this.onDismiss = cs;
        this.score = wordFamily;
        this.scope = label;
        this.weight = weight;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                N.p_2 composerImpl = (N.p_2)obj;
                ((Number)obj2).intValue();
                BookTaskUiKt.speakerAvatar((String)this.onDismiss, this.score, (Q2.h_2)this.onCancel, (Z.q_2)this.scope, composerImpl, N.d_2.a0(this.weight | 1));
                return D2.n_2.a;
            case 1:
                N.p_2 composerImpl2 = (N.p_2)obj;
                ((Number)obj2).intValue();
                BookComposablesKt.showToggle(this.score, (Q2.a_2)this.onDismiss, (Z.q_2)this.scope, (Q2.c_2)this.onCancel, composerImpl2, N.d_2.a0(this.weight | 1));
                return D2.n_2.a;
            case 2:
                N.p_2 composerImpl3 = (N.p_2)obj;
                ((Number)obj2).intValue();
                // Both lists are cast back from Object; the second one was stored in onCancel by
                // the List constructor.
                ProgressScreensKt.BarChart((List)this.onDismiss, (List)this.onCancel, this.score, (Q2.c_2)this.scope, composerImpl3, N.d_2.a0(this.weight | 1));
                return D2.n_2.a;
            case 3:
                N.p_2 composerImpl4 = (N.p_2)obj;
                ((Number)obj2).intValue();
                TalkComposables.microphoneRecorder((PracticeSession)this.onDismiss, this.score, (Q2.a_2)this.onCancel, (Z.q_2)this.scope, composerImpl4, N.d_2.a0(this.weight | 1));
                return D2.n_2.a;
            default:
                N.p_2 composerImpl5 = (N.p_2)obj;
                ((Number)obj2).intValue();
                WordComposables.showFeatureHint((I1.g_2)this.onCancel, (String)this.onDismiss, this.score, (Q2.a_2)this.scope, composerImpl5, N.d_2.a0(this.weight | 1));
                return D2.n_2.a;
        }
    }
}
