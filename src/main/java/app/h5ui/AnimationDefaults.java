/*
 * Shares one cubic-curve interpolator whose control y of 1.56 makes its output overshoot 1 before
 * settling, and wraps it as a Compose Easing.
 */
package app.h5ui;

import android.view.animation.PathInterpolator;
import androidx.compose.animation.core.Easing;

public abstract class AnimationDefaults {
  public static final PathInterpolator emphasisInterpolator = new PathInterpolator(0.34f, 1.56f, 0.64f, 1.0f);
  public static final Easing pulseAnimationSpec;

  static {
    pulseAnimationSpec = fraction -> emphasisInterpolator.getInterpolation(fraction);
  }
}
