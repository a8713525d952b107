/*
 * Resolves the current viewport inside composition, preferring a value read from viewportLocal and
 * otherwise building one from the Android Configuration.
 */
package app.h5ui;

import N.V0;
import N.p_2;
import android.content.res.Configuration;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import com.dalrenex.talk.core.words.WordSupplier;

public abstract class ViewportUtils {
  public static final V0 viewportLocal = new V0(new WordSupplier(12));

  /** Viewport provided through viewportLocal, else built from the Android configuration. */
  public static final StudyViewport currentViewport(p_2 composer) {
    // The V call with a fixed key and the p(false) call bracket the body, and both run on either
    // path.
    composer.V(-827143977);
    StudyViewport viewport = (StudyViewport) composer.k(viewportLocal);
    // Only a null result falls back to the Configuration.
    if (viewport == null) {
      Configuration configuration = (Configuration) composer.k(AndroidCompositionLocals_androidKt.a);
      // screenWidthDp and screenHeightDp are ints widened to float, e.g. 411 by 891 gives
      // StudyViewport(411.0, 891.0), which is not landscape.
      viewport = new StudyViewport(configuration.screenWidthDp, configuration.screenHeightDp);
    }
    composer.p(false);
    return viewport;
  }

  public static final boolean isLandscapeViewport(p_2 $composer) {
    $composer.V(-1101673858);
    // Reports only whether width exceeds height for the same lookup, inside its own V and p(false)
    // pair.
    boolean z = currentViewport($composer).isLandscape();
    $composer.p(false);
    return z;
  }
}
