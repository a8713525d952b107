/*
 * Holds one composable lambda that wraps StudyPreviewContent.INSTANCE under a fixed integer key.
 */
package app.h5ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableHolder {
  public static final ComposableLambdaImpl contentSlot = new ComposableLambdaImpl(-1138470508, false, StudyPreviewContent.INSTANCE);
}
