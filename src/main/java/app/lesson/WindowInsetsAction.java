package app.lesson;

import android.os.Build;
import android.view.View;
import android.view.Window;

import app.placement.SubmitWords;
import app.placement.TaskViewModel;
import app.review.PracticeSession;
import app.review.ResumePracticeLambda;

import com.dalrenex.talk.MainActivity;
import androidx.core.view.WindowInsetsControllerCompat;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function0;

/**
 * A no-argument action with three kinds. What enabled means depends on the kind.
 */
public final class WindowInsetsAction implements Function0 {
    public final int kind;
    public final Object target;
    public final boolean enabled;

    public WindowInsetsAction(Object obj, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.enabled = z;
    }

    /**
     * This constructor always sets kind 2, so target must be a PracticeSession.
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
                WindowInsetsControllerCompat controller;
                // The controller class is chosen by API level: one for 30 and above, another for
                // older versions.
                if (Build.VERSION.SDK_INT >= 30) {
                    controller = new WindowInsetsControllerCompat(window, decorView);
                } else {
                    controller = new WindowInsetsControllerCompat(window, decorView);
                }
                // Both calls receive the inverse of enabled, so enabled true passes false to each.
                boolean z = !this.enabled;
                controller.setAppearanceLightStatusBars(z);
                controller.setAppearanceLightNavigationBars(z);
                return Unit.INSTANCE;
            case 1:
                TaskViewModel taskViewModel = (TaskViewModel) this.target;
                taskViewModel.getClass();
                taskViewModel.dispatch(new SubmitWords(this.enabled, null));
                return Unit.INSTANCE;
            default:
                PracticeSession practiceSession = (PracticeSession) this.target;
                boolean z2 = this.enabled;
                // True restarts the session with argument 3. False resumes it by launching a
                // coroutine in the session's own scope.
                if (z2) {
                    PracticeSession.restart(practiceSession, 3);
                } else {
                    practiceSession.getClass();
                    ResumePracticeLambda resumeLambda = new ResumePracticeLambda(practiceSession, null);
                    BuildersKt.launch(practiceSession.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, resumeLambda);
                }
                return Unit.INSTANCE;
        }
    }
}
