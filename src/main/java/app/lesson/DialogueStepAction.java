package app.lesson;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import app.assessment.HomeScreenKt;
import com.dalrenex.talk.core.User;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Holds every argument for one HomeScreenKt.settingsDialog call so it can be replayed later with a
 * composer.
 */
public final class DialogueStepAction implements Function2 {
    public final int $$changed;
    public final int $$default;
    public final String $alphabet;
    public final String $challenge;
    public final boolean $confirmDestructive;
    public final String $confirmLabel;
    public final Function1 $error;
    public final Function0 $onCancel;
    public final Function0 $onDismiss;
    public final Function0 $onHint;
    public final Function0 $onNoResult;
    public final Function0 $onOk;
    public final Function1 $onRecordingCancelled;
    public final Function1 $onRecordingStarted;
    public final Function1 $onRetry;
    public final Function0 $onTarget;
    public final User $session;
    public final ComposableLambda $text;
    public final String $title;

    /**
     * Parameter order must match settingsDialog exactly. Five callbacks share type Q2.a_2 and four
     * share Q2.c_2, so swapping two of them still compiles but wires the wrong handler.
     */
    public DialogueStepAction(User session, String title, boolean confirmDestructive, String alphabet, String challenge, String confirmLabel, Function1 error, Function0 onDismiss, Function0 onCancel, Function0 onOk, Function0 onNoResult, Function0 onTarget, Function0 onHint, Function1 onRetry, Function1 onRecordingStarted, Function1 onRecordingCancelled, ComposableLambda text, int changed, int defaults) {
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
        // The changed argument of invoke is ignored. The stored changed flags are sent with bit 0
        // set, and the defaults are sent as given.
        HomeScreenKt.settingsDialog(this.$session, this.$title, this.$confirmDestructive, this.$alphabet, this.$challenge, this.$confirmLabel, this.$error, this.$onDismiss, this.$onCancel, this.$onOk, this.$onNoResult, this.$onTarget, this.$onHint, this.$onRetry, this.$onRecordingStarted, this.$onRecordingCancelled, this.$text, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$$default));
        return Unit.INSTANCE;
    }
}
