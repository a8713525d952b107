/*
 * Runs one session action chosen by the variant fixed at construction and returns D2.n_2.a in
 * every case. Variants 0 to 2 make the same ObtenoSession.resetSession call. Variant 3 may log the
 * current group and start a progress sync, and variant 4 may move a finishing quiz into feedback.
 * Variant 5 and the default both call playGroupIntro and differ only in two arguments. Variants 3
 * and 4 launch coroutines on session.scope and do not wait for them.
 */
package app.obteno.ui;

import app.input.CardState;

import com.dalrenex.talk.core.obteno.PhonGroup;
import com.dalrenex.talk.core.obteno.PhonQuiz;
import com.dalrenex.talk.core.obteno.PhonTask;

public final class ActionHandler implements Q2.a_2 {
   public final int variant;
   public final ObtenoSession session;

   public ActionHandler(ObtenoSession session, int variant) {
      this.variant = variant;
      this.session = session;
   }

   @Override
   public final Object invoke() {
      switch(this.variant) {
      case 0:
         ObtenoSession.resetSession(this.session, 3);
         return D2.n_2.a;
      case 1:
         ObtenoSession.resetSession(this.session, 3);
         return D2.n_2.a;
      case 2:
         ObtenoSession.resetSession(this.session, 3);
         return D2.n_2.a;
      case 3: {
         ObtenoSession session = this.session;
         // Acts only while the session is in GROUP. The session is left unchanged if the task
         // isn't a GroupIntro or the intro has no group.
         if (session.state == ModelState.GROUP) {
            PhonTask task = session.currentTask;
            PhonTask.GroupIntro intro;
            if (task instanceof PhonTask.GroupIntro) {
               intro = (PhonTask.GroupIntro)task;
            } else {
               intro = null;
            }

            if (intro != null) {
               PhonGroup group = intro.getGroup();
               if (group != null) {
                  // The entry is tagged "group" and holds a CardState built from the current
                  // wordIndex, so the history records which word the learner was on.
                  PhonHistory entry = new PhonHistory("group", null, null, null, group, null, null, null, false, 0, null, false, null, new CardState(session.wordIndex), 16366);
                  session.messages.add(entry);
                  // The entry is added before the sync coroutine is created, so it is already in
                  // session.messages when the coroutine starts.
                  ProgressSyncCoroutine sync = new ProgressSyncCoroutine(session, null);
                  Z2.D_2.y(session.scope, null, null, sync, 3);
               }
            }
         }

         return D2.n_2.a;
      }
      case 4: {
         ObtenoSession session = this.session;
         PhonQuiz quiz = session.currentQuiz();
         // All three conditions must hold: a quiz exists, the state is QUIZ and finishing is set.
         // Otherwise nothing changes.
         if (quiz != null && session.state == ModelState.QUIZ && session.finishing) {
            session.pauseSession();
            session.state = ModelState.QUIZ_FEEDBACK;
            // Only a quiz with no unit has its word id added to the missed entries in stats.
            if (quiz.getUnit() == null) {
               session.stats.getMissed().add(quiz.getWord().getId());
            }

            // Both values are read now, so the coroutine works with this moment's run even if the
            // session later starts another.
            long sessionId = session.sessionId;
            long runCount = session.runCount;
            QuizStartCoroutine start = new QuizStartCoroutine(session, quiz, sessionId, runCount, null);
            Z2.D_2.y(session.scope, null, null, start, 3);
         }

         return D2.n_2.a;
      }
      case 5:
         ObtenoSession.playGroupIntro(this.session, 0, false, true, 3);
         return D2.n_2.a;
      default:
         // Same call as variant 5, except the fourth argument is false and the last is 7.
         ObtenoSession.playGroupIntro(this.session, 0, false, false, 7);
         return D2.n_2.a;
      }
   }
}
