package app.h5ui;

import Q2.Function2;
import app.assessment.HomeScreenKt;
import app.words.ui.TalkComposables;
import D2.Unit;
import N.p_2;

/**
 * Holds no state, so the single INSTANCE can serve every caller.
 */
public final class StudyPreviewContent implements Function2 {
  public static final StudyPreviewContent INSTANCE = new StudyPreviewContent();

  public StudyPreviewContent() {
  }

  @Override
  public Object invoke(Object obj, Object obj2) {
    p_2 $composer = (p_2) obj;
    // Skip when nothing changed and the composer allows skipping.
    if ((((Number) obj2).intValue() & 3) == 2 && $composer.B()) {
      $composer.P();
    } else {
      // The painter is loaded on every pass that does not skip.
      TalkComposables.styledSurface(HomeScreenKt.loadVectorPainter(2130968577, $composer), null, androidx.compose.foundation.layout.c_2.c, null, null, 0.0f, null, $composer, 432, 120);
    }
    return Unit.INSTANCE;
  }
}
