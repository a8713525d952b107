package app.h5ui;

import V.b_2;

public abstract class ComposableHolder {
  /**
   * Built once at class load, wrapping the shared StudyPreviewContent instance.
   */
  public static final b_2 contentSlot = new b_2(StudyPreviewContent.INSTANCE, false, -1138470508);
}
