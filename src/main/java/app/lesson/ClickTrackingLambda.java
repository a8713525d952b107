/*
 * Runs one click through ScreenHostKt.runIfActionEnabled under a constant container and action id
 * chosen by classId. The tracker and the click callback are stored untouched, and invoke hands
 * them on together with the chosen pair. This lambda never calls onClick itself, so whether and
 * when it runs is decided inside runIfActionEnabled. Every branch returns Unit.
 */
package app.lesson;

import app.composables.LearningSurface;
import app.composables.ScreenHostKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClickTrackingLambda implements Function0 {
   /**
    * Index into the table in invoke: values 0 through 28 pick a listed pair, and any other value,
    * negative ones included, falls to the default pair body/open.
    */
   public final int classId;
   public final LearningSurface tracker;
   /**
    * Passed through unchanged and not called here.
    */
   public final Function0 onClick;

   /**
    * classId comes last and is not range-checked, so an id outside the table is stored as given
    * and only shows up as the default pair when invoke runs.
    */
   public ClickTrackingLambda(final LearningSurface tracker, final Function0 onClick, final int classId) {
      this.classId = classId;
      this.tracker = tracker;
      this.onClick = onClick;
   }

   @Override
   public final Object invoke() {
      String id;
      String container;
      // Several ids share a pair: header/back is used by 2, 3, 8, 11, 16, 17, 18 and 25,
      // header/settings by 0 and 4, controls/finish by 12, 21, 22 and 28, and controls/continue by
      // 20, 23 and 27, so any id in a group gives the same call.
      switch (this.classId) {
         case 0:
            container = "header";
            id = "settings";
            // Each branch passes container before id, followed by the stored tracker and callback.
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 1:
            container = "header";
            id = "open";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 2:
            container = "header";
            id = "back";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 3:
            container = "header";
            id = "back";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 4:
            container = "header";
            id = "settings";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         // Ids 5, 7, 10, 19 and 24 are the only ones that use the footer container.
         case 5:
            container = "footer";
            id = "submit";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         // The body container is used only here and in the default branch, and the two differ in
         // action id, activate versus open.
         case 6:
            container = "body";
            id = "activate";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 7:
            container = "footer";
            id = "change";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 8:
            container = "header";
            id = "back";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         // The entries/open pair appears twice, for 9 and 26.
         case 9:
            container = "entries";
            id = "open";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 10:
            container = "footer";
            id = "back";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 11:
            container = "header";
            id = "back";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         // From 12 on the controls container dominates: 12, 13, 14, 15, 20, 21, 22, 23, 27 and 28
         // all use it, and recordStart belongs to 14 alone.
         case 12:
            container = "controls";
            id = "finish";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 13:
            container = "controls";
            id = "settings";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 14:
            container = "controls";
            id = "recordStart";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 15:
            container = "controls";
            id = "settings";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 16:
            container = "header";
            id = "back";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 17:
            container = "header";
            id = "back";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 18:
            container = "header";
            id = "back";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 19:
            container = "footer";
            id = "activate";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 20:
            container = "controls";
            id = "continue";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 21:
            container = "controls";
            id = "finish";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 22:
            container = "controls";
            id = "finish";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 23:
            container = "controls";
            id = "continue";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 24:
            container = "footer";
            id = "open";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 25:
            container = "header";
            id = "back";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 26:
            container = "entries";
            id = "open";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 27:
            container = "controls";
            id = "continue";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         case 28:
            container = "controls";
            id = "finish";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
         // Reached for any id above 28 or below 0; classId 29 or -1 both yield container body and
         // id open.
         default:
            container = "body";
            id = "open";
            ScreenHostKt.runIfActionEnabled(this.tracker, container, id, this.onClick);
            return Unit.INSTANCE;
      }
   }
}
