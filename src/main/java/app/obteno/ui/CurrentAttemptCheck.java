/*
 * Returns a boolean telling whether a started run is still current. The run must match sessionId,
 * the session must not be silenced, and a counter must equal expected. Variant 0 checks stopCount
 * and any other variant checks runCount.
 */
package app.obteno.ui;

public final class CurrentAttemptCheck implements Q2.a_2 {
   public final int variant;
   public final ObtenoSession session;
   public final long sessionId;
   /**
    * In variant 0 this is compared with stopCount, in the others with runCount.
    */
   public final long expected;

   public CurrentAttemptCheck(ObtenoSession session, long sessionId, long expected, int variant) {
      this.variant = variant;
      this.session = session;
      this.sessionId = sessionId;
      this.expected = expected;
   }

   @Override
   public final Object invoke() {
      switch(this.variant) {
      case 0: {
         long sessionId = this.sessionId;
         ObtenoSession session = this.session;
         boolean current = false;
         // A silenced session reports false in both variants, whatever the counters hold.
         if (session.isCurrentRun(sessionId) && !session.silenced && session.stopCount == this.expected) {
            current = true;
         }

         return current;
      }
      default: {
         long sessionId = this.sessionId;
         ObtenoSession session = this.session;
         return session.isCurrentRun(sessionId) && session.runCount == this.expected && !session.silenced;
      }
      }
   }
}
