package app.audio;

public final class JobCanceller {
   public Z2.v0 value;
   public final SessionOwner owner;
   public final WebSocketSession player;
   public final Z2.H scope;

   public JobCanceller(SessionOwner owner, WebSocketSession player, Z2.H scope) {
      this.owner = owner;
      this.player = player;
      this.scope = scope;
   }

   // Cancels the running job and the scope, then closes the session.
   public final void cancel() {
      Z2.n0_2 job = this.value;
      // value may be unset if no job was started; the scope and player are still shut down.
      if (job != null) {
         job.a(null);
      }

      this.scope.a(null);
      this.player.close(false);
   }
}
