/*
 * Runs one of three deferred actions, picked by kind and each driven by the enabled flag. Kind 0
 * works on a MainActivity window, choosing a controller class by API level and passing the
 * inverted flag to two of its calls. Kind 1 dispatches SubmitWords to a TaskViewModel. Any other
 * kind, including the kind 2 set by the PracticeSession constructor, either restarts the practice
 * session or launches ResumePracticeLambda in the session's scope.
 */
package app.lesson;

import android.os.Build;
import android.view.View;
import android.view.Window;

import app.placement.SubmitWords;
import app.placement.TaskViewModel;
import app.review.PracticeSession;
import app.review.ResumePracticeLambda;

import com.dalrenex.talk.MainActivity;

public final class WindowInsetsAction implements Q2.a_2 {
    public final int kind;
    public final Object target;
    public final boolean enabled;

    public WindowInsetsAction(Object obj, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.enabled = z;
    }

    /**
     * Fixes kind at 2, which the switch handles in its default branch.
     */
    public WindowInsetsAction(boolean enabled, PracticeSession target) {
        this.kind = 2;
        this.enabled = enabled;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                Window window = mainActivity.getWindow();
                View decorView = mainActivity.getWindow().getDecorView();
                // Both SDK checks split at API level 30, so devices below it skip the h1.i_2 step
                // and get an h1.T_2 controller.
                if (Build.VERSION.SDK_INT >= 30) {
                    new h1.i_2(25, decorView).f = decorView;
                }
                Y2.a_2 controller;
                if (Build.VERSION.SDK_INT >= 30) {
                    controller = new h1.U_2(window);
                } else {
                    controller = new h1.T_2(window);
                }
                // enabled is inverted once and the same value goes to both c0 and b0, so enabled
                // true passes false to each.
                boolean z = !this.enabled;
                controller.c0(z);
                controller.b0(z);
                return D2.n_2.a;
            case 1:
                TaskViewModel taskViewModel = (TaskViewModel) this.target;
                taskViewModel.getClass();
                taskViewModel.dispatch(new SubmitWords(this.enabled, null));
                return D2.n_2.a;
            default:
                PracticeSession practiceSession = (PracticeSession) this.target;
                boolean z2 = this.enabled;
                // true restarts through PracticeSession.restart. false builds a
                // ResumePracticeLambda and hands it to Z2.D_2.y with practiceSession.scope,
                // without restarting.
                if (z2) {
                    PracticeSession.restart(practiceSession, 3);
                } else {
                    practiceSession.getClass();
                    ResumePracticeLambda resumeLambda = new ResumePracticeLambda(practiceSession, null);
                    Z2.D_2.y(practiceSession.scope, null, null, resumeLambda, 3);
                }
                return D2.n_2.a;
        }
    }
}
