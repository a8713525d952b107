/*
 * Supplies a new MicRecorder for the stored application on each invoke call; every kind value, 0
 * or otherwise, takes the same path.
 */
package app.audio;

import android.app.Application;
import kotlin.jvm.functions.Function0;

public final class RecorderFactory implements Function0 {
   public final int kind;
   public final Application application;

   public RecorderFactory(Application application, int kind) {
      this.kind = kind;
      this.application = application;
   }

   @Override
   public final Object invoke() {
      switch (kind) {
         case 0:
            return new MicRecorder(application);
         default:
            return new MicRecorder(application);
      }
   }
}
