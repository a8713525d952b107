package app.lesson;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontFamily;
import app.assessment.HomeScreenKt;
import app.input.KeyInputHandler;
import app.ui.home.BookComposablesKt;
import com.dalrenex.talk.core.invitations.InvitationReferral;
import com.dalrenex.talk.data.TinaUi;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KFunction;

/**
 * Mode 0 renders the Tina card. Every other mode renders the invitation sheet.
 */
public final class InvitationContentLambda implements Function2 {

  public final int mode;
  public final LearningViewModel viewModel;
  public final MutableState tinaState;

  public InvitationContentLambda(LearningViewModel learningViewModel, MutableState mutableState, int mode) {
    this.mode = mode;
    this.viewModel = learningViewModel;
    this.tinaState = mutableState;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Unit unit = Unit.INSTANCE;
    Object empty = Composer.Companion.getEmpty();
    MutableState mutableState = this.tinaState;
    switch (this.mode) {
      case 0:
        Composer composer = (Composer) obj;
        // When the low two bits of the second argument equal 2 and composer.B() returns true, only
        // composer.P() runs and nothing is rebuilt.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
          composer.skipToGroupEnd();
        } else {
          FontFamily fontWeights = AppScreensKt.getFontWeights();
          TinaUi tinaUi = (TinaUi) mutableState.getValue();
          // Each remembered value sits between a composer.V call with its own key and a
          // composer.p(false). Keep that pairing when adding or removing one.
          composer.startReplaceGroup(-299092935);
          boolean changed = composer.changedInstance(this.viewModel);
          Object rememberedValue = composer.rememberedValue();
          // The openTina reference is rebuilt only when the view model changed or the slot holds
          // N.l_2.a. Otherwise the same instance is reused across calls.
          if (changed || rememberedValue == empty) {
            ViewModelFunctionRef functionReference = new ViewModelFunctionRef(0, this.viewModel, LearningViewModel.class, "openTina", "openTina()V", 0, 10);
            composer.updateRememberedValue(functionReference);
            rememberedValue = functionReference;
          }
          KFunction kFunction = (KFunction) rememberedValue;
          composer.endReplaceGroup();
          Function0 function0 = (Function0) kFunction;
          composer.startReplaceGroup(-299092521);
          boolean changed2 = composer.changedInstance(this.viewModel);
          Object rememberedValue2 = composer.rememberedValue();
          if (changed2 || rememberedValue2 == empty) {
            KeyInputHandler keyInputHandler = new KeyInputHandler(1, this.viewModel, LearningViewModel.class, "uiText", "uiText(Ljava/lang/String;)Ljava/lang/String;", 0, 20);
            composer.updateRememberedValue(keyInputHandler);
            rememberedValue2 = keyInputHandler;
          }
          KFunction kFunction2 = (KFunction) rememberedValue2;
          composer.endReplaceGroup();
          // The card reads the Tina state once per call, so a new value shows only on the next
          // invocation.
          HomeScreenKt.TinaCard(tinaUi, function0, (Function1) kFunction2, composer, TinaUi.$stable);
        }
        return unit;
      default:
        Composer composer2 = (Composer) obj;
        if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
          composer2.skipToGroupEnd();
        } else {
          InvitationReferral invitationReferral = this.viewModel.getAnalytics2().getReferral();
          composer2.startReplaceGroup(-1747225006);
          // This setter is keyed on the mutable state itself rather than the view model. A new
          // state object therefore gets a new setter.
          boolean changed3 = composer2.changed(mutableState);
          Object rememberedValue3 = composer2.rememberedValue();
          if (changed3 || rememberedValue3 == empty) {
            rememberedValue3 = new StateSetter(mutableState, 4);
            composer2.updateRememberedValue(rememberedValue3);
          }
          Function1 function1 = (Function1) rememberedValue3;
          composer2.endReplaceGroup();
          composer2.startReplaceGroup(-1747224440);
          boolean changedInstance = composer2.changedInstance(this.viewModel);
          Object rememberedValue4 = composer2.rememberedValue();
          if (changedInstance || rememberedValue4 == empty) {
            rememberedValue4 = new ScreenStateHandler(this.viewModel, 6);
            composer2.updateRememberedValue(rememberedValue4);
          }
          Function1 function12 = (Function1) rememberedValue4;
          composer2.endReplaceGroup();
          composer2.startReplaceGroup(-1747222259);
          boolean changed4 = composer2.changedInstance(this.viewModel);
          Object rememberedValue5 = composer2.rememberedValue();
          if (changed4 || rememberedValue5 == empty) {
            ViewModelCallback viewModelCallback = new ViewModelCallback(1, this.viewModel, LearningViewModel.class, "uiText", "uiText(Ljava/lang/String;)Ljava/lang/String;", 0, 21);
            composer2.updateRememberedValue(viewModelCallback);
            rememberedValue5 = viewModelCallback;
          }
          KFunction kFunction3 = (KFunction) rememberedValue5;
          composer2.endReplaceGroup();
          // The last argument is always 0 here, unlike the TinaUi.$stable value passed to the
          // card.
          BookComposablesKt.InvitationSheet(invitationReferral, function1, function12, (Function1) kFunction3, composer2, 0);
        }
        return unit;
    }
  }
}
