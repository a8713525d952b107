package app.lesson;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import app.events.EventTracker;
import com.dalrenex.talk.core.obteno.PhonQuiz;
import com.dalrenex.talk.core.obteno.PhonRead;
import com.dalrenex.talk.core.reader.ReaderCue;
import com.dalrenex.talk.data.TinaMessages;
import com.dalrenex.talk.data.TinaUi;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * Four content blocks chosen by kind. The fields are positional slots whose types differ per kind,
 * and each branch casts them to what its constructor stored.
 */
public final class ComposeScreenContent implements Function2 {
    public final int kind;
    public final Object second;
    public final Object fourth;
    public final Object first;
    public final Object fifth;
    public final Object sixth;
    public final Object third;
    public final Object seventh;

    /**
     * kind 3, handled by the default branch: fourth is the ReaderCue and seventh the app.h5ui.H
     * read for its a() flag.
     */
    public ComposeScreenContent(AppUi second, ReaderCue fourth, Function0 first, Function0 fifth, Function0 sixth, Function1 third, app.h5ui.H seventh) {
        this.kind = 3;
        this.second = second;
        this.fourth = fourth;
        this.first = first;
        this.fifth = fifth;
        this.sixth = sixth;
        this.third = third;
        this.seventh = seventh;
    }

    /**
     * kind 1: the slots are passed to app.obteno.ui.A0.h in the order second, third, fourth,
     * first, fifth, sixth, seventh.
     */
    public ComposeScreenContent(c2.d0_2 second, Function4 third, Function2 fourth, Function0 first, Function0 fifth, Function2 sixth, Function3 seventh) {
        this.kind = 1;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.first = first;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    /**
     * Takes kind as given, for kinds 0 and 2. Any value other than 0 to 2 lands in the default
     * branch and must carry the kind 3 types, or its casts throw.
     */
    public ComposeScreenContent(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                // When the low two bits of the flag word equal 2 and composer.B() is true, only
                // composer.P() runs. For example, 6 & 3 is 2, while 7 & 3 is 3 and draws.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Look up the window of the hosting dialog, if there is one.
                    ViewParent parent = ((View) composer.consume(AndroidCompositionLocals_androidKt.f)).getParent();
                    // If the parent is not a W0.t_2, window stays null and WindowStyleEffect is
                    // built with a null window.
                    boolean isDialog = parent instanceof W0.t_2;
                    Window window = null;
                    W0.t_2 provider;
                    if (isDialog) {
                        provider = (W0.t_2) parent;
                    } else {
                        provider = null;
                    }
                    if (provider != null) {
                        window = provider.a();
                    }
                    float overlay = g0.w_2.d(n2.s_2.b("overlay", composer, 6));
                    composer.startReplaceGroup(1936206679);
                    // The non-short-circuit | makes both h and c run every time. The effect is
                    // rebuilt when either input changed, or when K() returns N.l_2.a.
                    boolean changed = composer.changedInstance(window) | composer.changed(overlay);
                    Object remembered = composer.rememberedValue();
                    if (changed || remembered == Composer.Companion.getEmpty()) {
                        remembered = new WindowStyleEffect(window, overlay);
                        composer.updateRememberedValue(remembered);
                    }
                    Function0 effect = (Function0) remembered;
                    composer.endReplaceGroup();
                    N.d_2.j(effect, composer);
                    FillElement fillElement = androidx.compose.foundation.layout.c_2.c;
                    Context context = (Context) this.sixth;
                    c.i_2 launcher = (c.i_2) this.seventh;
                    Function0 onClose = (Function0) this.first;
                    EventTracker tracker = (EventTracker) this.second;
                    Function1 onEvent = (Function1) this.third;
                    TinaUi ui = (TinaUi) this.fourth;
                    TinaMessages messages = (TinaMessages) this.fifth;
                    t.e_2.a(fillElement, null, false, ComposableLambdaKt.rememberComposableLambda(-449538130, true, new TinaOverlayContent(onClose, tracker, onEvent, ui, messages, context, launcher), composer, 54), composer, 3078, 6);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Function2 sixthFunction = (Function2) this.sixth;
                    Function3 seventhFunction = (Function3) this.seventh;
                    app.obteno.ui.A0.h((c2.d0_2) this.second, (Function4) this.third, (Function2) this.fourth, (Function0) this.first, (Function0) this.fifth, sixthFunction,
                            seventhFunction, composer, 0);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Modifier modifier = androidx.compose.foundation.layout.c_2.f(t.y_2.c(t.y_2.a_3), 1.0F);
                    // True when either slot is non-null. A non-null value of another type makes
                    // the cast throw, while null passes.
                    boolean hasContent = (PhonRead) this.first != null || (PhonQuiz) this.second != null;
                    List items = (List) this.sixth;
                    Function4 itemContent = (Function4) this.seventh;
                    c2.d_2 thirdValue = (c2.d_2) this.third;
                    R.c_2 fourthValue = (R.c_2) this.fourth;
                    c2.d0_2 fifthValue = (c2.d0_2) this.fifth;
                    E2.D_2.n(modifier, hasContent, ComposableLambdaKt.rememberComposableLambda(1087498067, true, new c2.q0_2(thirdValue, fourthValue, fifthValue, items, itemContent, 1), composer, 54), composer, 384);
                }
                return Unit.INSTANCE;
            }
            // Handles kind 3 and any other kind not matched above.
            default: {
                Composer composer = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    boolean isLight = !n2.x_2.a(composer);
                    boolean active = ((app.h5ui.H) this.seventh).a();
                    Function1 onEvent = (Function1) this.third;
                    Y2.k_2.z((AppUi) this.second, (ReaderCue) this.fourth, (Function0) this.first, (Function0) this.fifth, (Function0) this.sixth, isLight,
                            onEvent, active, false, composer, 0, 256);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
