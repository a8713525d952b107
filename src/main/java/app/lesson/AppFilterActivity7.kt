package app.lesson

import androidx.core.view.WindowCompat
import com.dalrenex.talk.MainActivity

/**
 * Sets the status and navigation bar icons to match the theme: dark icons on a light theme, light
 * icons on a dark one. Kind 0 is the only kind.
 */
class AppFilterActivity7(private val activity: MainActivity, private val dark: Boolean, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val window = activity.window
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = !dark
        controller.isAppearanceLightNavigationBars = !dark
    }
}
