package app.h5ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import android.content.res.Configuration;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import com.dalrenex.talk.core.words.WordSupplier;

public abstract class ViewportUtils {
  public static final ProvidableCompositionLocal viewportLocal = CompositionLocalKt.staticCompositionLocalOf(new WordSupplier(12));

  /** Viewport provided through viewportLocal, else built from the Android configuration. */
  public static final StudyViewport currentViewport(Composer composer) {
    composer.startReplaceGroup(-827143977);
    // A provided viewport wins. The configuration is read only when the local yields null.
    StudyViewport viewport = (StudyViewport) composer.consume(viewportLocal);
    if (viewport == null) {
      Configuration configuration = (Configuration) composer.consume(AndroidCompositionLocals_androidKt.getLocalConfiguration());
      // Integer dp values widen to float, e.g. 411 by 891 gives a portrait viewport.
      viewport = new StudyViewport(configuration.screenWidthDp, configuration.screenHeightDp);
    }
    composer.endReplaceGroup();
    return viewport;
  }

  public static final boolean isLandscapeViewport(Composer $composer) {
    $composer.startReplaceGroup(-1101673858);
    boolean z = currentViewport($composer).isLandscape();
    $composer.endReplaceGroup();
    return z;
  }
}
