/*
 * Draws one of two components, with the kind set by the constructor used. The first constructor
 * sets variant 0 and invoke draws ObtenoScreenKt.GroupContent. The second sets variant 1 and
 * invoke draws PlayerControls.PlayPauseButton. The fields item, slot, callback and trailing are
 * typed Object because they hold different types in each variant. invoke casts them back, so they
 * must only be set through these two constructors.
 */
package app.obteno.ui;

import com.dalrenex.talk.core.obteno.PhonGroup;

import app.h5ui.PlayerControls;
import app.h5ui.ReadStyle;

public final class MixedContentLambda implements Q2.e_2 {
   public final int variant;
   public final Object item;
   public final Object slot;
   /**
    * In variant 0 this is the index passed to GroupContent; in variant 1 it holds the flag value
    * that goes through N.d_2.a0.
    */
   public final int index;
   public final String label;
   public final boolean active;
   public final boolean enabled;
   public final Object callback;
   public final Q2.a_2 onClick;
   public final Object trailing;
   public final int flags;

   public MixedContentLambda(PhonGroup item, Q2.g_2 slot, int index, String label, boolean active, boolean enabled, Q2.c_2 callback, Q2.a_2 onClick, Q2.a_2 trailing, int flags) {
      this.variant = 0;
      this.item = item;
      this.slot = slot;
      this.index = index;
      this.label = label;
      this.active = active;
      this.enabled = enabled;
      this.callback = callback;
      this.onClick = onClick;
      this.trailing = trailing;
      this.flags = flags;
   }

   /**
    * Here the index argument carries the flag value that gets bit 0 set, and flags is passed to
    * PlayPauseButton unchanged as its last argument.
    */
   public MixedContentLambda(String label, boolean active, Q2.a_2 onClick, Z.q_2 item, String slot, ReadStyle callback, boolean enabled, String trailing, int index, int flags) {
      this.variant = 1;
      this.label = label;
      this.active = active;
      this.onClick = onClick;
      this.item = item;
      this.slot = slot;
      this.callback = callback;
      this.enabled = enabled;
      this.trailing = trailing;
      this.index = index;
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int variant = this.variant;
      N.p_2 composer = (N.p_2)composerArg;
      switch(variant) {
      case 0: {
         // In variant 0, flags is the value that gets bit 0 set before N.d_2.a0.
         int changed = N.d_2.a0(this.flags | 1);
         ObtenoScreenKt.GroupContent((PhonGroup)this.item, (Q2.g_2)this.slot, this.index, this.label, this.active, this.enabled, (Q2.c_2)this.callback, this.onClick, (Q2.a_2)this.trailing, composer, changed);
         return D2.n_2.a;
      }
      default: {
         // In variant 1 the roles swap: index gets bit 0 set and flags passes through unchanged.
         int changed = N.d_2.a0(this.index | 1);
         String trailing = (String)this.trailing;
         int flags = this.flags;
         PlayerControls.PlayPauseButton(this.label, this.active, this.onClick, (Z.q_2)this.item, (String)this.slot, (ReadStyle)this.callback, this.enabled, trailing, composer, changed, flags);
         return D2.n_2.a;
      }
      }
   }
}
