/*
 * Draws one of eight reader parts from a shared AppUi and BookViewModel, chosen by kind. Every
 * branch first applies the same skip rule: when the low two bits of the changed value are 2 and
 * composer.B() returns true, it calls composer.P() and draws nothing. Otherwise it forwards to a
 * composable in another file. The targets are a back button, LessonPanelsKt panels,
 * ReaderScreensKt.Translated, an avatar or mascot, and a ThemedSurface voiced by one of the
 * speakers. All branches return D2.n_2.a.
 */
package app.lesson;

import com.dalrenex.talk.core.ModelsKt;
import com.dalrenex.talk.core.ReaderPhase;
import com.dalrenex.talk.core.ReaderState;

import app.mascot.MascotKt;
import app.media.AvatarImageKt;
import app.panels.LessonPanelsKt;
import app.reader.ReaderScreensKt;

public final class ReaderHeaderLambda implements Q2.e_2 {
    public final AppUi state;
    public final BookViewModel viewModel;
    public final int kind;

    public ReaderHeaderLambda(int kind, AppUi state, BookViewModel viewModel) {
        super();
        this.kind = kind;
        this.state = state;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        switch (this.kind) {
            case 0: {
                N.p_2 composer = (N.p_2) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                    break;
                }
                AppUi localAppUi = this.state;
                // No back button is drawn on Screen.HOME. The check runs before composer.V, so
                // this branch then makes no further composer calls.
                if (localAppUi.screen == Screen.HOME) break;
                composer.V(-299029490);
                // changed is the OR of composer.h for the AppUi and for the view model; using |
                // rather than || makes both h calls run every time. When changed is true, or K()
                // returns N.l_2.a, a new ScreenAction(5, ...) is built and stored through f0.
                // Otherwise the object K() returned becomes the back handler.
                boolean stateChanged = composer.h(localAppUi);
                BookViewModel localBookViewModel = this.viewModel;
                boolean changed = stateChanged | composer.h(localBookViewModel);
                Object remembered = composer.K();
                if (changed || remembered == N.l_2.a) {
                    remembered = new ScreenAction(5, localAppUi, localBookViewModel);
                    composer.f0(remembered);
                }
                Q2.a_2 onBack = (Q2.a_2) remembered;
                composer.p(false);
                // The icon comes from the shared ComposableCache.backArrowKey, which wraps
                // ToolbarButtonLambda.BACK_ARROW.
                K.t0_2.d(onBack, null, false, null, null, ComposableCache.backArrowKey, composer, 196608, 30);
                break;
            }
            case 1: {
                N.p_2 composer = (N.p_2) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                    break;
                }
                LessonPanelsKt.BoxWithContent(this.state, this.viewModel, composer, 0);
                break;
            }
            case 2: {
                N.p_2 composer = (N.p_2) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                    break;
                }
                // Kinds 2 and 4 make the same call: false for the first, third and fourth
                // arguments, and the speakers' getTina value.
                String str = this.viewModel.speakers.B().getTina();
                AppScreensKt.ThemedSurface(false, this.state, false, false, null, str, composer, 6, 28);
                break;
            }
            case 3: {
                N.p_2 composer = (N.p_2) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                    break;
                }
                ReaderScreensKt.Translated(this.state, this.viewModel, composer, 0);
                break;
            }
            case 4: {
                N.p_2 composer = (N.p_2) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                    break;
                }
                String str = this.viewModel.speakers.B().getTina();
                AppScreensKt.ThemedSurface(false, this.state, false, false, null, str, composer, 6, 28);
                break;
            }
            case 5: {
                N.p_2 composer = (N.p_2) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                    break;
                }
                LessonPanelsKt.SidePanelContent(this.state, this.viewModel, composer, 0);
                break;
            }
            case 6: {
                N.p_2 composer = (N.p_2) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                    break;
                }
                v2.r raw;
                // The avatar URL is the "avatarUrl" entry of the user's raw data. A null user or
                // null raw data both yield null, and null selects the mascot.
                String userRaw = this.state.user != null ? (raw = this.state.user.getRaw()) == null ? null : ModelsKt.nullableString(raw, "avatarUrl") : null;
                Z.n_2 localModifierCompanion = Z.n_2.a;
                if (userRaw != null) {
                    composer.V(-1312499024);
                    AppUi localAppUi = this.state;
                    raw = localAppUi.user.getRaw();
                    // state.user is non-null here because userRaw was found, so getRaw is reached
                    // without a null check on user.
                    String str = raw == null ? null : ModelsKt.nullableString(raw, "avatarUrl");
                    Z.q_2 localModifier = localModifierCompanion;
                    float f = 40;
                    localModifier = Z1.h_2.v(androidx.compose.foundation.layout.c_2.o(localModifier, f), z.e_2.a);
                    AvatarImageKt.AvatarImage(str, null, localModifier, null, w0.i_2.a, 0.0F, null, composer, 0x180030, 4024);
                    composer.p(false);
                } else {
                    composer.V(-1312492416);
                    Z.q_2 localModifier = localModifierCompanion;
                    float f = 40;
                    localModifier = androidx.compose.foundation.layout.c_2.o(localModifier, f);
                    // Without an avatar URL, the "tina" mascot is drawn with a modifier built from
                    // 40 and the expression currently held in viewModel.mascot.
                    MascotKt.Mascot("tina", null, null, localModifier, this.viewModel.mascot.expression.f(), null, false, null, composer, 3078, 230);
                    composer.p(false);
                }
                break;
            }
            default: {
                N.p_2 composer = (N.p_2) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.B()) {
                    composer.P();
                    break;
                }
                ReaderState localReaderState = this.state.reader;
                // A null reader makes both phases null, so passed and retry are both false.
                // Otherwise passed is true only in ReaderPhase.PASS and retry only in
                // ReaderPhase.RETRY, so at most one of them is true.
                ReaderPhase phase = localReaderState == null ? null : localReaderState.getPhase();
                boolean passed = phase == ReaderPhase.PASS;
                localReaderState = this.state.reader;
                ReaderPhase phase2 = localReaderState == null ? null : localReaderState.getPhase();
                boolean retry = phase2 == ReaderPhase.RETRY;
                String michael = this.viewModel.speakers.B().getMichael();
                // Unlike kinds 2 and 4, this surface passes true first and uses the speakers'
                // getMichael value.
                AppScreensKt.ThemedSurface(true, this.state, passed, retry, null, michael, composer, 6, 16);
                break;
            }
        }
        return D2.n_2.a;
    }
}
