/*
 * Composable content for two pieces of the login screen, chosen by variant. Variant 0 builds the
 * footer of a LearningSurface: it creates two remembered content slots, keyed lgGo and lgSwitch,
 * and hands them to ScreenHostKt.renderOrderedSlots. Any other variant draws the invitation-code
 * text field. That field reads its text from a MutableValue and keeps its change handler and done
 * action in the composer, so they are rebuilt only when their inputs change. The untyped fields
 * are cast differently in each variant, so the constructor arguments must match the chosen
 * variant.
 */
package app.lesson;

import app.composables.LearningSurface;
import app.composables.ScreenHostKt;
import app.ui.home.BookComposablesKt;
import app.ui.home.MapBuilders;
import com.dalrenex.talk.core.invitations.InvitationReferral;
import java.util.LinkedHashMap;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import lambdas.ContentLambda;
import lambdas.ContentLambdas;
import material.ThemeColors;
import runtime.ComposeContext;
import runtime.MutableValue;
import runtime.SlotMarker;
import runtime.SlotMarkers;

public final class LoginFooterComposable implements Function2 {
    public final int variant;
    /**
     * In variant 0 this is the LearningSurface; in any other variant it is the MutableValue
     * holding the invitation code.
     */
    public final Object target;
    public final Function1 action;
    /**
     * In variant 0 this is the OriginalLoginState; otherwise it is a Function1 that turns fixed
     * text into the field's hint.
     */
    public final Object second;
    /**
     * In variant 0 this is a Function0 for the go slot; otherwise it is a second MutableValue
     * handed to the done action.
     */
    public final Object third;
    /**
     * In variant 0 this is a Function0 for the switch slot; otherwise it is the
     * InvitationReferral.
     */
    public final Object fourth;
    /**
     * In variant 0 this is the ThemeColors; otherwise it is a Function1 handed to the done action.
     */
    public final Object fifth;

    public LoginFooterComposable(Object obj, Function1 function1, Object obj2, Object obj3, Object obj4, Object obj5, int i) {
        this.variant = i;
        this.target = obj;
        this.action = function1;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ComposeContext composer = (ComposeContext) obj;
                // When the low two bits of the flags are exactly 2 and the composer reports it may
                // skip, the whole group is skipped and no slot or handler is rebuilt.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Function1 function1 = this.action;
                    OriginalLoginState loginState = (OriginalLoginState) this.second;
                    Function0 function0 = (Function0) this.third;
                    // The lgGo slot content wraps the action, the login state and the third field
                    // in a StudyScreenLambda with selector 5, remembered under a fixed key.
                    ContentLambda goContent = ContentLambdas.rememberContent(1721664218, new StudyScreenLambda(function1, loginState, function0, 5), composer);
                    Pair goSlot = new Pair("lgGo", goContent);
                    Pair[] slots = new Pair[2];
                    slots[0] = goSlot;
                    Function0 function02 = (Function0) this.fourth;
                    ThemeColors themeColors = (ThemeColors) this.fifth;
                    Function1 function12 = this.action;
                    LearningSurface surface = (LearningSurface) this.target;
                    ContentLambda switchContent = ContentLambdas.rememberContent(1910606491, new ScreenLambda2(function12, loginState, surface, function02, themeColors, 0), composer);
                    slots[1] = new Pair("lgSwitch", switchContent);
                    // The LinkedHashMap keeps insertion order, so lgGo comes before lgSwitch.
                    LinkedHashMap mapLinkedMapOf = MapBuilders.linkedMapOf(slots);
                    ScreenHostKt.renderOrderedSlots((LearningSurface) this.target, "footer", mapLinkedMapOf, composer, 48);
                }
                return Unit.INSTANCE;
            default:
                ComposeContext composer3 = (ComposeContext) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.isSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    MutableValue codeState = (MutableValue) this.target;
                    String str = (String) codeState.getValue();
                    // Inside this replace group, the change handler is recreated only if codeState
                    // or action changed, or if nothing was stored yet (SlotMarkers.EMPTY).
                    // Otherwise the stored MapActionFunction is reused.
                    composer3.startReplaceGroup(-930024337);
                    boolean zChanged = composer3.changed(codeState);
                    Function1 function1 = this.action;
                    boolean zChanged2 = zChanged | composer3.changed(function1);
                    Object objRememberedValue = composer3.rememberedValue();
                    SlotMarker empty = SlotMarkers.EMPTY;
                    if (zChanged2 || objRememberedValue == empty) {
                        objRememberedValue = new MapActionFunction(function1, 6, codeState);
                        composer3.updateRememberedValue(objRememberedValue);
                    }
                    Function1 function12 = (Function1) objRememberedValue;
                    composer3.endGroup(false);
                    // The hint comes from calling the second field's function on a fixed text.
                    String str2 = (String) ((Function1) this.second).invoke("渠道或朋友的邀请码");
                    // The done action follows the same caching rule. A change in codeState,
                    // otherState, the InvitationReferral (compared by instance) or the fifth
                    // field's function creates a new ActionTask.
                    composer3.startReplaceGroup(-930021137);
                    boolean zChanged3 = composer3.changed(codeState);
                    MutableValue otherState = (MutableValue) this.third;
                    boolean zChanged4 = zChanged3 | composer3.changed(otherState);
                    InvitationReferral invitationReferral = (InvitationReferral) this.fourth;
                    boolean zChanged5 = zChanged4 | composer3.changedInstance(invitationReferral);
                    Function1 function13 = (Function1) this.fifth;
                    boolean zChanged6 = zChanged5 | composer3.changed(function13);
                    Object objRememberedValue3 = composer3.rememberedValue();
                    if (zChanged6 || objRememberedValue3 == empty) {
                        objRememberedValue3 = new ActionTask(invitationReferral, function13, codeState, otherState);
                        composer3.updateRememberedValue(objRememberedValue3);
                    }
                    Function0 onDone = (Function0) objRememberedValue3;
                    composer3.endGroup(false);
                    // The field is tagged login-invitation and gets the cached change handler and
                    // done action. Its text is the value read from codeState at the start of this
                    // branch.
                    BookComposablesKt.LoginTextField(str, function12, str2, "login-invitation", 2, null, false, null, 0, null, onDone, composer3, 27648, 0, 992);
                }
                return Unit.INSTANCE;
        }
    }
}
