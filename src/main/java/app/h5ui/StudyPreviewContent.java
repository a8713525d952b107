/*
 * Composable body that draws one painter resource as an image filling all available size, skipping
 * that work when allowed.
 */
package app.h5ui;

import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.PainterResources_androidKt;
import D2.Unit;
import androidx.compose.runtime.Composer;

public final class StudyPreviewContent implements Function2 {
  /**
   * Holds no state, so one shared instance serves every caller.
   */
  public static final StudyPreviewContent INSTANCE = new StudyPreviewContent();

  public StudyPreviewContent() {
  }

  @Override
  public Object invoke(Object obj, Object obj2) {
    Composer $composer = (Composer) obj;
    // Skip when nothing changed and the composer allows skipping.
    if ((((Number) obj2).intValue() & 3) == 2 && $composer.getSkipping()) {
      $composer.skipToGroupEnd();
    } else {
      // The image gets a null content description and fills its space at fraction 1.0.
      ImageKt.Image(PainterResources_androidKt.painterResource(2130968577, $composer, 0), null, SizeKt.fillMaxSize(Modifier.Companion, 1.0f), null, null, 0.0f, null, $composer, 432, 120);
    }
    return Unit.INSTANCE;
  }
}
