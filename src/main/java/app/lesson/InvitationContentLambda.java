/*
 * Draws one of two composables depending on mode. Mode 0 shows TinaCard with the current TinaUi
 * value from the captured state, and every other mode shows InvitationSheet with the view model's
 * referral. Both paths build their callbacks as values cached through the composer. A cached value
 * is rebuilt only when the key check reports a change or the slot read equals N.l_2.a. Both paths
 * can also skip drawing and call composer.P() instead.
 */
package app.lesson;

import com.dalrenex.talk.core.invitations.InvitationReferral;
import com.dalrenex.talk.data.TinaUi;
import app.input.ComposerGroups;
import app.input.KeyInputHandler;
import app.assessment.HomeScreenKt;
import app.ui.home.BookComposablesKt;

public final class InvitationContentLambda implements Q2.e_2 {

  public final int mode;
  public final LearningViewModel viewModel;
  public final N.a0_2 tinaState;

  public InvitationContentLambda(LearningViewModel learningViewModel, N.a0_2 mutableState, int mode) {
    this.mode = mode;
    this.viewModel = learningViewModel;
    this.tinaState = mutableState;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    D2.n_2 unit = D2.n_2.a;
    N.U_2 empty = N.l_2.a;
    N.a0_2 mutableState = this.tinaState;
    switch (this.mode) {
      case 0:
        N.p_2 composer = (N.p_2) obj;
        // Only the low two bits of the second argument decide the skip. For example 6 has bits 2,
        // so it skips when composer.B() is true. Values 7 (bits 3) and 4 (bits 0) always draw.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.B()) {
          composer.P();
        } else {
          M0.m_2 fontWeights = AppScreensKt.fontWeights;
          // The state is read inside the drawing branch only, so a skipped pass reads no TinaUi
          // value.
          TinaUi tinaUi = (TinaUi) mutableState.getValue();
          composer.V(-299092935);
          boolean changed = composer.h(this.viewModel);
          Object rememberedValue = composer.K();
          // The cached reference is reused unless composer.h reports the view model changed or the
          // slot value equals N.l_2.a. Otherwise a new function reference is built and handed to
          // composer.f0.
          if (changed || rememberedValue == empty) {
            // The reference is built with arity 0 and points at openTina, matching the no-argument
            // Q2.a_2 it is cast to below.
            ViewModelFunctionRef functionReference = new ViewModelFunctionRef(0, this.viewModel, LearningViewModel.class, "openTina", "openTina()V", 0, 10);
            composer.f0(functionReference);
            rememberedValue = functionReference;
          }
          W2.e_2 kFunction = (W2.e_2) rememberedValue;
          composer.p(false);
          Q2.a_2 function0 = (Q2.a_2) kFunction;
          composer.V(-299092521);
          boolean changed2 = composer.h(this.viewModel);
          Object rememberedValue2 = composer.K();
          if (changed2 || rememberedValue2 == empty) {
            // This reference has arity 1 and points at uiText, which takes and returns a String.
            // That fits the one-argument Q2.c_2 cast before TinaCard.
            KeyInputHandler keyInputHandler = new KeyInputHandler(1, this.viewModel, LearningViewModel.class, "uiText", "uiText(Ljava/lang/String;)Ljava/lang/String;", 0, 20);
            composer.f0(keyInputHandler);
            rememberedValue2 = keyInputHandler;
          }
          W2.e_2 kFunction2 = (W2.e_2) rememberedValue2;
          composer.p(false);
          // The cast to Q2.c_2 throws ClassCastException if the cached object does not implement
          // it.
          HomeScreenKt.TinaCard(tinaUi, function0, (Q2.c_2) kFunction2, composer, TinaUi.$stable);
        }
        return unit;
      default:
        N.p_2 composer2 = (N.p_2) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer2.B()) {
          composer2.P();
        } else {
          InvitationReferral invitationReferral = this.viewModel.analytics2.referral;
          composer2.V(-1747225006);
          // This setter is keyed on the state object through composer.f, not on the view model. A
          // new state instance therefore rebuilds it even when the view model is unchanged.
          boolean changed3 = composer2.f(mutableState);
          Object rememberedValue3 = composer2.K();
          if (changed3 || rememberedValue3 == empty) {
            rememberedValue3 = new StateSetter(mutableState, 4);
            composer2.f0(rememberedValue3);
          }
          Q2.c_2 function1 = (Q2.c_2) rememberedValue3;
          // The group key -1747224440 and the view model both go to
          // ComposerGroups.switchGroupChanged, and its boolean result decides whether
          // ScreenStateHandler is rebuilt.
          boolean changedInstance = ComposerGroups.switchGroupChanged(composer2, false, -1747224440, this.viewModel);
          Object rememberedValue4 = composer2.K();
          if (changedInstance || rememberedValue4 == empty) {
            rememberedValue4 = new ScreenStateHandler(this.viewModel, 6);
            composer2.f0(rememberedValue4);
          }
          Q2.c_2 function12 = (Q2.c_2) rememberedValue4;
          composer2.p(false);
          composer2.V(-1747222259);
          boolean changed4 = composer2.h(this.viewModel);
          Object rememberedValue5 = composer2.K();
          if (changed4 || rememberedValue5 == empty) {
            ViewModelCallback viewModelCallback = new ViewModelCallback(1, this.viewModel, LearningViewModel.class, "uiText", "uiText(Ljava/lang/String;)Ljava/lang/String;", 0, 21);
            composer2.f0(viewModelCallback);
            rememberedValue5 = viewModelCallback;
          }
          W2.e_2 kFunction3 = (W2.e_2) rememberedValue5;
          composer2.p(false);
          // The referral is read from the view model on every drawing pass. The trailing 0 is
          // passed as InvitationSheet's int argument.
          BookComposablesKt.InvitationSheet(invitationReferral, function1, function12, (Q2.c_2) kFunction3, composer2, 0);
        }
        return unit;
    }
  }
}
