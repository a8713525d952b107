/*
 * A composable lambda that draws one settings entry when user is non-null, with kind choosing
 * between two fixed label strings. It turns the string into display text through the label
 * function. It then remembers a BodyOpenAction built from the scope and the accept and decline
 * callbacks. The text and that action go to HomeScreenKt.SettingsEntry. When user is null nothing
 * is emitted.
 */
package app.lesson;

import androidx.compose.runtime.Composer;
import app.assessment.HomeScreenKt;
import com.dalrenex.talk.core.User;
import app.composables.LearningSurface;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FriendInviteComposable implements Function2 {
    public final Function1 label;
    public final User user;
    public final LearningSurface scope;
    public final Function0 onAccept;
    public final Function0 onDecline;
    public final int kind;

    public FriendInviteComposable(User user, Function1 label, LearningSurface scope, Function0 onAccept, Function0 onDecline, int kind) {
        this.kind = kind;
        this.user = user;
        this.label = label;
        this.scope = scope;
        this.onAccept = onAccept;
        this.onDecline = onDecline;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) p0;
                // When the low two bits of the change flags equal 2 and the composer reports it
                // may skip, skipToGroupEnd keeps the previous output and the body is not run.
                if ((((Number) p1).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else if (user != null) {
                    // The label function turns a fixed string into the shown text; kind 0 and the
                    // other branch pass different strings.
                    String str = (String) label.invoke("\u9080\u8bf7\u670b\u53cb\u4e00\u8d77\u5b66");
                    composer.startReplaceGroup(-802254718);
                    // The action is rebuilt only when the scope instance or either callback has
                    // changed, or when the remembered slot holds N.l_2.a. Otherwise the earlier
                    // BodyOpenAction is reused, so the click handler stays the same object across
                    // recompositions.
                    boolean h = composer.changedInstance(scope) | composer.changed(onAccept) | composer.changed(onDecline);
                    Function0 function0 = onAccept;
                    Function0 function02 = onDecline;
                    Object remembered = composer.rememberedValue();
                    if (h || remembered == N.l_2.a) {
                        // The argument 3 here, against 4 in the other branch, is the only
                        // difference between the actions the two kinds build.
                        remembered = new BodyOpenAction(scope, function0, function02, 3);
                        composer.updateRememberedValue(remembered);
                    }
                    Function0 function03 = (Function0) remembered;
                    composer.endReplaceGroup();
                    HomeScreenKt.SettingsEntry(str, false, false, function03, composer, 48, 4);
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) p0;
                if ((((Number) p1).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else if (user != null) {
                    String str2 = (String) label.invoke("\u8054\u7cfb\u4f34\u5b66\u8001\u5e08");
                    // The group key differs from the one in the kind 0 branch, so the two branches
                    // keep separate replace groups and remembered slots.
                    composer2.startReplaceGroup(-802250075);
                    boolean h2 = composer2.changedInstance(scope) | composer2.changed(onAccept) | composer2.changed(onDecline);
                    Function0 function04 = onAccept;
                    Function0 function05 = onDecline;
                    Object remembered2 = composer2.rememberedValue();
                    if (h2 || remembered2 == N.l_2.a) {
                        remembered2 = new BodyOpenAction(scope, function04, function05, 4);
                        composer2.updateRememberedValue(remembered2);
                    }
                    Function0 function06 = (Function0) remembered2;
                    composer2.endReplaceGroup();
                    HomeScreenKt.SettingsEntry(str2, false, false, function06, composer2, 48, 4);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
