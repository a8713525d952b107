/*
 * Recomposition lambda that calls HomeScreenKt.settingsDialog again with the seventeen values
 * captured at construction, followed by the composer passed in and the two flag words. It holds no
 * logic of its own: each field is set once in the constructor and forwarded unchanged. The dialog
 * therefore gets the same session, strings and callbacks on every re-invocation.
 */
package app.lesson;

import app.assessment.HomeScreenKt;
import com.dalrenex.talk.core.User;

public final class DialogueStepAction implements Q2.e_2 {
    public final int $$changed;
    public final int $$default;
    public final String $alphabet;
    public final String $challenge;
    public final boolean $confirmDestructive;
    public final String $confirmLabel;
    public final Q2.c_2 $error;
    public final Q2.a_2 $onCancel;
    public final Q2.a_2 $onDismiss;
    public final Q2.a_2 $onHint;
    public final Q2.a_2 $onNoResult;
    public final Q2.a_2 $onOk;
    public final Q2.c_2 $onRecordingCancelled;
    public final Q2.c_2 $onRecordingStarted;
    public final Q2.c_2 $onRetry;
    public final Q2.a_2 $onTarget;
    public final User $session;
    public final V.b_2 $text;
    public final String $title;

    /**
     * Parameter order matches the argument order of settingsDialog, and a change to one must be
     * mirrored in the other. Several neighbours share a type, such as onDismiss, onCancel and
     * onOk, so a mismatch would still compile and silently swap them.
     */
    public DialogueStepAction(User session, String title, boolean confirmDestructive, String alphabet, String challenge, String confirmLabel, Q2.c_2 error, Q2.a_2 onDismiss, Q2.a_2 onCancel, Q2.a_2 onOk, Q2.a_2 onNoResult, Q2.a_2 onTarget, Q2.a_2 onHint, Q2.c_2 onRetry, Q2.c_2 onRecordingStarted, Q2.c_2 onRecordingCancelled, V.b_2 text, int changed, int defaults) {
        this.$session = session;
        this.$title = title;
        this.$confirmDestructive = confirmDestructive;
        this.$alphabet = alphabet;
        this.$challenge = challenge;
        this.$confirmLabel = confirmLabel;
        this.$error = error;
        this.$onDismiss = onDismiss;
        this.$onCancel = onCancel;
        this.$onOk = onOk;
        this.$onNoResult = onNoResult;
        this.$onTarget = onTarget;
        this.$onHint = onHint;
        this.$onRetry = onRetry;
        this.$onRecordingStarted = onRecordingStarted;
        this.$onRecordingCancelled = onRecordingCancelled;
        this.$text = text;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The changed word is ORed with 1 before going through N.d_2.a0, while the default word
        // goes through a0 as stored. The composer argument is cast to N.p_2, so any other type
        // fails with a ClassCastException.
        HomeScreenKt.settingsDialog(this.$session, this.$title, this.$confirmDestructive, this.$alphabet, this.$challenge, this.$confirmLabel, this.$error, this.$onDismiss, this.$onCancel, this.$onOk, this.$onNoResult, this.$onTarget, this.$onHint, this.$onRetry, this.$onRecordingStarted, this.$onRecordingCancelled, this.$text, (N.p_2) composer, N.d_2.a0(this.$$changed | 1), N.d_2.a0(this.$$default));
        return D2.n_2.a;
    }
}
