/*
 * Builds, once at class load, a table from each PhonReadMode ordinal to a case number. TRIPLE is
 * 1, PICTURE 2, QUICK 3, GROUP 4 and SENTENCE 5, and any other mode stays 0. Each assignment is
 * caught on its own, so a mode missing at run time leaves only its slot at 0.
 */
package app.obteno.ui;

import com.dalrenex.talk.core.obteno.PhonReadMode;

public abstract class ModeSwitchMap {
   public static final int[] $SwitchMap$com$dalrenex$talk$core$obteno$PhonReadMode;

   static {
      // Sized from values(), so every ordinal has a slot, including modes not listed here.
      int[] modes = new int[PhonReadMode.values().length];
      try {
         modes[PhonReadMode.TRIPLE.ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         modes[PhonReadMode.PICTURE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         modes[PhonReadMode.QUICK.ordinal()] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         modes[PhonReadMode.GROUP.ordinal()] = 4;
      } catch (NoSuchFieldError e) {
      }
      try {
         modes[PhonReadMode.SENTENCE.ordinal()] = 5;
      } catch (NoSuchFieldError e) {
      }
      $SwitchMap$com$dalrenex$talk$core$obteno$PhonReadMode = modes;
      int[] states = new int[ModelState.values().length];
      try {
         states[4] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
         ModelState state = ModelState.IDLE;
         states[6] = 2;
      } catch (NoSuchFieldError e) {
      }
      try {
         ModelState state = ModelState.IDLE;
         states[7] = 3;
      } catch (NoSuchFieldError e) {
      }
      try {
         ModelState state = ModelState.IDLE;
         states[8] = 4;
      } catch (NoSuchFieldError e) {
      }
   }
}
