package app.h5ui

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing

/** The H5 progress bars' easing (CSS "ease", as the progress style's own transition uses). */
val ProgressEasing: Easing = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1f)
