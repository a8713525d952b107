/*
 * Runs one of four actions chosen by kind: storing a box's size and a flag in a
 * BookQuizController, laying a Window out edge to edge with transparent system bars, invoking one
 * of two callbacks, or reporting a finish or continue choice through
 * ScreenHostKt.runIfActionEnabled. The meaning of first, second and flag depends on kind. The
 * general constructor serves kinds 0 and 1; the other two constructors fix kind at 3 and 2.
 */
package app.book.ui;

import app.functions.Function0;
import app.words.ui.WordComposables;
import app.lesson.WindowInsetsAction;
import app.composables.LearningSurface;
import app.composables.ScreenHostKt;
import app.review.PracticeSession;
import app.layout.BoxWithConstraintsScope;
import app.window.DisplayCutoutHelper;
import app.window.InsetsHelper;
import app.insets.TagHolder;
import app.insets.WindowInsetsApi30;
import app.insets.WindowInsetsApi;
import app.core.Unit;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class WindowAction implements Function0 {
    /** 0: stores the box size in the controller, 1: lays the window out edge to edge,
     *  2: runs one of two callbacks, 3: reports the controls choice. */
    public final int kind;
    /**
     * Controller for kind 0, Window for 1, callback run when flag is true for 2, LearningSurface
     * for 3.
     */
    public final Object first;
    /**
     * BoxWithConstraintsScope for kind 0, View for 1, callback run when flag is false for 2,
     * PracticeSession for 3.
     */
    public final Object second;
    /**
     * Paused state for kind 0, dark-bar choice for 1, which callback to run for 2, finish versus
     * continue for 3.
     */
    public final boolean flag;

    public WindowAction(final int kind, final Object first, final Object second,
            final boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    public WindowAction(final LearningSurface surface, final boolean flag,
            final PracticeSession session) {
        this.kind = 3;
        this.first = surface;
        this.flag = flag;
        this.second = session;
    }

    public WindowAction(final Function0 first, final Function0 second, final boolean flag) {
        this.kind = 2;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                BoxWithConstraintsScope scope = (BoxWithConstraintsScope) this.second;
                // The scope's maximum width and height are stored as the controller's firework
                // area.
                double boxWithConstraintsScope = scope.maxWidth();
                double boxWithConstraintsScope2 = scope.maxHeight();
                BookQuizController controller = (BookQuizController) this.first;
                controller.fireworkWidth = boxWithConstraintsScope;
                controller.fireworkHeight = boxWithConstraintsScope2;
                controller.paused = this.flag;
                return Unit.INSTANCE;
            }
            case 1: {
                final Window window = (Window) this.first;
                // A null window leaves the action as a no-op that still returns Unit.
                if (window != null) {
                    window.setDimAmount(0f);
                }
                if (window != null) {
                    // -1 is MATCH_PARENT, so the window fills the screen in both directions.
                    window.setLayout(-1, -1);
                    window.addFlags(-2147417856);
                    window.clearFlags(201326592);
                    // Colour 0 is fully transparent, letting content show behind both bars.
                    window.setStatusBarColor(0);
                    window.setNavigationBarColor(0);
                    final int sdk = Build.VERSION.SDK_INT;
                    if (sdk >= 28) {
                        // Let the content reach into the display cutout.
                        final int cutoutMode = sdk >= 30 ? 3 : 1;
                        // Attributes are only written back when the cutout mode actually differs.
                        if (window.getAttributes().layoutInDisplayCutoutMode != cutoutMode) {
                            final WindowManager.LayoutParams attributes = window.getAttributes();
                            DisplayCutoutHelper.setCutoutMode(attributes, cutoutMode);
                            window.setAttributes(attributes);
                        }
                    }
                    if (sdk >= 30) {
                        final WindowManager.LayoutParams attributes = window.getAttributes();
                        // On API 30 and up the window is stopped from fitting itself to any inset
                        // types or sides, again only when something is set.
                        if (attributes.getFitInsetsTypes() != 0 || attributes.getFitInsetsSides() != 0
                                || attributes.isFitInsetsIgnoringVisibility()) {
                            InsetsHelper.clearFitInsetsTypes(attributes);
                            InsetsHelper.clearFitInsetsSides(attributes);
                            InsetsHelper.clearFitInsetsIgnoringVisibility(attributes);
                            window.setAttributes(attributes);
                        }
                    }
                    final View view = (View) this.second;
                    if (Build.VERSION.SDK_INT >= 30) {
                        new TagHolder(25, view).view = view;
                    }
                    final WordComposables insetsControllerCompat2;
                    // Picks the API 30 insets controller or the older one for the same
                    // bar-appearance calls.
                    if (Build.VERSION.SDK_INT >= 30) {
                        insetsControllerCompat2 = new WindowInsetsApi30(window);
                    } else {
                        insetsControllerCompat2 = new WindowInsetsApi(window);
                    }
                    // flag true asks for non-light bar appearance on both navigation and status
                    // bars.
                    final boolean lightBars = !this.flag;
                    insetsControllerCompat2.setAppearanceLightNavigationBars(lightBars);
                    insetsControllerCompat2.setAppearanceLightStatusBars(lightBars);
                }
                return Unit.INSTANCE;
            }
            case 2:
                // Exactly one of the two callbacks runs.
                if (this.flag) {
                    ((Function0) this.first).invoke();
                } else {
                    ((Function0) this.second).invoke();
                }
                return Unit.INSTANCE;
            default:
                // Reported under "controls" as "finish" when flag is true, otherwise "continue",
                // with a WindowInsetsAction carrying the flag and session.
                final String str = this.flag ? "finish" : "continue";
                ScreenHostKt.runIfActionEnabled((LearningSurface) this.first, "controls", str,
                        new WindowInsetsAction(this.flag, (PracticeSession) this.second));
                return Unit.INSTANCE;
        }
    }
}
