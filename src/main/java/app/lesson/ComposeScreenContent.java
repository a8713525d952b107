/*
 * Holds seven untyped slots plus a kind code, and when invoked with a composer and an int it takes
 * one of four rendering paths chosen by kind. The two typed constructors fix kind at 3 and 1,
 * while the eight-argument constructor takes kind from its caller. Each path first tests the low
 * two bits of the int together with composer.B(). It then casts the slots it needs back to
 * concrete types, hands them to a single call, and returns D2.n_2.a.
 */
package app.lesson;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.events.EventTracker;
import com.dalrenex.talk.core.obteno.PhonQuiz;
import com.dalrenex.talk.core.obteno.PhonRead;
import com.dalrenex.talk.core.reader.ReaderCue;
import com.dalrenex.talk.data.TinaMessages;
import com.dalrenex.talk.data.TinaUi;

import java.util.List;

public final class ComposeScreenContent implements Q2.e_2 {
    /**
     * Cases 0, 1 and 2 have their own branches. Any other value, including the 3 set by the first
     * constructor, falls to the default branch, which casts the slots to the kind-3 types.
     */
    public final int kind;
    public final Object second;
    public final Object fourth;
    public final Object first;
    public final Object fifth;
    public final Object sixth;
    public final Object third;
    public final Object seventh;

    /**
     * Kind 3: the default branch reads second as AppUi, fourth as ReaderCue, first, fifth and
     * sixth as zero-argument callbacks, third as a one-argument callback, and seventh for its a()
     * flag.
     */
    public ComposeScreenContent(AppUi second, ReaderCue fourth, Q2.a_2 first, Q2.a_2 fifth, Q2.a_2 sixth, Q2.c_2 third, app.h5ui.H seventh) {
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
    public ComposeScreenContent(c2.d0_2 second, Q2.g_2 third, Q2.e_2 fourth, Q2.a_2 first, Q2.a_2 fifth, Q2.e_2 sixth, Q2.f_2 seventh) {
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
     * The only constructor that can produce kinds 0 and 2. Each slot must hold the type the chosen
     * branch casts it to, or invoke throws ClassCastException.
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
                N.p_2 composer = (N.p_2) obj;
                // With obj2 = 6, 6 & 3 is 2, so if composer.B() also returns true only
                // composer.P() runs. With obj2 = 3 the test fails and the content is built.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    // Look up the window of the hosting dialog, if there is one.
                    ViewParent parent = ((View) composer.k(AndroidCompositionLocals_androidKt.f)).getParent();
                    // When the parent isn't a W0.t_2, window stays null and the effect below is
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
                    composer.V(1936206679);
                    // The non-short-circuit | makes composer.c run even when composer.h already
                    // returned true.
                    boolean changed = composer.h(window) | composer.c(overlay);
                    Object remembered = composer.K();
                    // A new WindowStyleEffect is built and stored via composer.f0 only when window
                    // or overlay changed, or when composer.K() returned N.l_2.a. Otherwise the
                    // stored instance is reused.
                    if (changed || remembered == N.l_2.a) {
                        remembered = new WindowStyleEffect(window, overlay);
                        composer.f0(remembered);
                    }
                    Q2.a_2 effect = (Q2.a_2) remembered;
                    composer.p(false);
                    N.d_2.j(effect, composer);
                    FillElement fillElement = androidx.compose.foundation.layout.c_2.c;
                    // Kind 0 slots: sixth is a Context, seventh a c.i_2, first the close callback,
                    // second the EventTracker, third the event callback, fourth TinaUi and fifth
                    // TinaMessages. TinaOverlayContent receives them in plain order, first through
                    // seventh.
                    Context context = (Context) this.sixth;
                    c.i_2 launcher = (c.i_2) this.seventh;
                    Q2.a_2 onClose = (Q2.a_2) this.first;
                    EventTracker tracker = (EventTracker) this.second;
                    Q2.c_2 onEvent = (Q2.c_2) this.third;
                    TinaUi ui = (TinaUi) this.fourth;
                    TinaMessages messages = (TinaMessages) this.fifth;
                    t.e_2.a(fillElement, null, false, V.g_2.b(-449538130, new TinaOverlayContent(onClose, tracker, onEvent, ui, messages, context, launcher), composer), composer, 3078, 6);
                }
                return D2.n_2.a;
            }
            case 1: {
                N.p_2 composer = (N.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    Q2.e_2 sixthFunction = (Q2.e_2) this.sixth;
                    Q2.f_2 seventhFunction = (Q2.f_2) this.seventh;
                    app.obteno.ui.A0.h((c2.d0_2) this.second, (Q2.g_2) this.third, (Q2.e_2) this.fourth, (Q2.a_2) this.first, (Q2.a_2) this.fifth, sixthFunction,
                            seventhFunction, composer, 0);
                }
                return D2.n_2.a;
            }
            case 2: {
                N.p_2 composer = (N.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    Z.q_2 modifier = androidx.compose.foundation.layout.c_2.f(t.y_2.c(t.y_2.a_3), 1.0F);
                    // True if either first (PhonRead) or second (PhonQuiz) is non-null; these two
                    // slots are used only for this test. Slots third through seventh go into
                    // c2.q0_2 in order, with a trailing 1.
                    boolean hasContent = (PhonRead) this.first != null || (PhonQuiz) this.second != null;
                    List items = (List) this.sixth;
                    Q2.g_2 itemContent = (Q2.g_2) this.seventh;
                    c2.d_2 thirdValue = (c2.d_2) this.third;
                    R.c_2 fourthValue = (R.c_2) this.fourth;
                    c2.d0_2 fifthValue = (c2.d0_2) this.fifth;
                    E2.D_2.n(modifier, hasContent, V.g_2.b(1087498067, new c2.q0_2(thirdValue, fourthValue, fifthValue, items, itemContent, 1), composer), composer, 384);
                }
                return D2.n_2.a;
            }
            default: {
                N.p_2 composer = (N.p_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                } else {
                    boolean isLight = !n2.x_2.a(composer);
                    // The seventh slot must hold an app.h5ui.H. Its a() result reaches Y2.k_2.z as
                    // active, followed by fixed false, 0 and 256 around the composer.
                    boolean active = ((app.h5ui.H) this.seventh).a();
                    Q2.c_2 onEvent = (Q2.c_2) this.third;
                    Y2.k_2.z((AppUi) this.second, (ReaderCue) this.fourth, (Q2.a_2) this.first, (Q2.a_2) this.fifth, (Q2.a_2) this.sixth, isLight,
                            onEvent, active, false, composer, 0, 256);
                }
                return D2.n_2.a;
            }
        }
    }
}
