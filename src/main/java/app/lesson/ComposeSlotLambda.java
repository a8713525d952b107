/*
 * Stores up to four arguments plus flags for one of nine composables and calls that composable on
 * invoke with the received composer. classId picks the target, from
 * BookComposablesKt.invitationReferralScreen at 0 to WordComposables.showLevelFilters for any
 * value outside 0 to 7. The constructors differ in parameter order and in the declared types of
 * their slots, so the constructor a caller uses decides which field each argument lands in. invoke
 * then casts each field to the type its target needs, and a mismatch throws ClassCastException.
 */
package app.lesson;

import androidx.compose.foundation.layout.HorizontalAlignElement;

import app.shelf.ShelfUi;
import app.ui.UiHelpers;
import app.ui.home.BookComposablesKt;
import app.keys.HomeScreensKt;
import app.words.ui.WordCardsKt;
import app.words.ui.WordComposables;

import com.dalrenex.talk.core.invitations.InvitationReferral;
import com.dalrenex.talk.core.membership.MembershipUiState;
import com.dalrenex.talk.core.placement.PlacementResult;
import com.dalrenex.talk.core.words.WordLevel;
import com.dalrenex.talk.data.TinaEvent;
import com.dalrenex.talk.data.TinaMessages;
import com.dalrenex.talk.data.TinaUi;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposeSlotLambda implements Function2 {
   // Selects which composable this lambda restarts.
   public final int classId;
   /**
    * Typed Object because its meaning changes with classId: an InvitationReferral, String,
    * TinaEvent, TinaUi, MembershipUiState, PlacementResult, List or WordLevel.
    */
   public final Object label;
   public final Object onSubmit;
   public final Object onBack;
   public final Object onRetry;
   public final int flags;

   /**
    * Sets classId to 3, whose branch reads label as TinaUi, onSubmit as TinaMessages, onBack as
    * Function1 and onRetry as Z.q_2, exactly these parameter types.
    */
   public ComposeSlotLambda(TinaUi label, TinaMessages onSubmit, Function1 onBack, Z.q_2 onRetry, int flags) {
      this.classId = 3;
      this.label = label;
      this.onSubmit = onSubmit;
      this.onBack = onBack;
      this.onRetry = onRetry;
      this.flags = flags;
   }

   /**
    * Takes label, onRetry, onBack, onSubmit in that order with both callbacks typed Function1,
    * which suits branch 7, where onRetry carries an Integer, and the default branch, where it
    * carries a String.
    */
   public ComposeSlotLambda(Object label, Object onRetry, Function1 onBack, Function1 onSubmit, int flags, int classId) {
      this.classId = classId;
      this.label = label;
      this.onRetry = onRetry;
      this.onBack = onBack;
      this.onSubmit = onSubmit;
      this.flags = flags;
   }

   public ComposeSlotLambda(Object label, Object onSubmit, Object onRetry, Function1 onBack, int flags, int classId) {
      this.classId = classId;
      this.label = label;
      this.onSubmit = onSubmit;
      this.onRetry = onRetry;
      this.onBack = onBack;
      this.flags = flags;
   }

   /**
    * The only constructor whose onBack slot accepts a non-function value, so branch 4, which reads
    * onBack as a String, can only be fed through here.
    */
   public ComposeSlotLambda(Object label, Object onBack, Object onSubmit, Object onRetry, int flags, int classId) {
      this.classId = classId;
      this.label = label;
      this.onBack = onBack;
      this.onSubmit = onSubmit;
      this.onRetry = onRetry;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changed) {
      N.p_2 composer = (N.p_2)composerArg;
      int updatedFlags;
      switch (this.classId) {
         case 0:
            ((Number)changed).intValue();
            // Bit 1 is set before N.d_2.a0 is applied: flags 4 become 5, and flags 5 stay 5.
            updatedFlags = N.d_2.a0(this.flags | 1);
            BookComposablesKt.invitationReferralScreen((InvitationReferral)this.label, (Function1)this.onBack, (Function1)this.onSubmit, (Function1)this.onRetry, composer, updatedFlags);
            return Unit.INSTANCE;
         case 1:
            ((Number)changed).intValue();
            updatedFlags = N.d_2.a0(this.flags | 1);
            MapComponentsKt.drawScreenHeader((String)this.label, (Function0)this.onSubmit, (Function0)this.onRetry, (Function1)this.onBack, composer, updatedFlags);
            return Unit.INSTANCE;
         case 2:
            ((Number)changed).intValue();
            updatedFlags = N.d_2.a0(this.flags | 1);
            UiHelpers.MessageBubble((TinaEvent)this.label, (TinaUi)this.onSubmit, (TinaMessages)this.onRetry, (Function1)this.onBack, composer, updatedFlags);
            return Unit.INSTANCE;
         case 3:
            ((Number)changed).intValue();
            updatedFlags = N.d_2.a0(this.flags | 1);
            UiHelpers.MessageList((TinaUi)this.label, (TinaMessages)this.onSubmit, (Function1)this.onBack, (Z.q_2)this.onRetry, composer, updatedFlags);
            return Unit.INSTANCE;
         case 4:
            ((Number)changed).intValue();
            updatedFlags = N.d_2.a0(this.flags | 1);
            // label, onBack and onSubmit are all read as Strings here, and onRetry is the only
            // callback.
            HomeScreensKt.ActionCard((String)this.label, (String)this.onBack, (String)this.onSubmit, (Function0)this.onRetry, composer, updatedFlags);
            return Unit.INSTANCE;
         case 5:
            ((Number)changed).intValue();
            updatedFlags = N.d_2.a0(this.flags | 1);
            WordComposables.showQrCode((MembershipUiState)this.label, (Function1)this.onBack, (Function1)this.onSubmit, (HorizontalAlignElement)this.onRetry, composer, updatedFlags);
            return Unit.INSTANCE;
         case 6:
            ((Number)changed).intValue();
            updatedFlags = N.d_2.a0(this.flags | 1);
            WordCardsKt.renderPlacementResult((PlacementResult)this.label, (Function0)this.onBack, (Function0)this.onSubmit, (Z.q_2)this.onRetry, composer, updatedFlags);
            return Unit.INSTANCE;
         case 7:
            ((Number)changed).intValue();
            updatedFlags = N.d_2.a0(this.flags | 1);
            // onRetry is cast to Integer and stays boxed. It goes in as the second argument, ahead
            // of the two Function1 slots.
            ShelfUi.GroupTabs((List)this.label, (Integer)this.onRetry, (Function1)this.onBack, (Function1)this.onSubmit, composer, updatedFlags);
            return Unit.INSTANCE;
         // Reached for any classId outside 0 to 7, including negative values.
         default:
            ((Number)changed).intValue();
            updatedFlags = N.d_2.a0(this.flags | 1);
            WordComposables.showLevelFilters((WordLevel)this.label, (String)this.onRetry, (Function1)this.onBack, (Function1)this.onSubmit, composer, updatedFlags);
            return Unit.INSTANCE;
      }
   }
}
