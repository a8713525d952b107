/*
 * Connects LearningViewModel to Compose: state flows down from the view model's uiState, while
 * window size changes and the microphone permission answer flow back through its callbacks.
 */
package com.dalrenex.talk

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.composables.renderScreenForUi
import app.lesson.AppFilterActivity7
import app.lesson.AppTheme
import app.lesson.LearningViewModel
import app.lesson.MainScreen
import app.window.WindowSizeObserver
import com.dalrenex.talk.core.ui.H5ThemePalettes

/**
 * The activity's whole content: the UI state, window size and microphone launcher, the system bars
 * for the theme's brightness, then the theme around the current screen.
 */
@Composable
fun TalkScreen(viewModel: LearningViewModel) {
    // The cast throws unless this composable is hosted by MainActivity.
    val activity = LocalContext.current as MainActivity
    // This is a State read through .value below, so each new uiState emission recomposes
    // everything that reads it.
    val state = viewModel.uiState.collectAsState()
    WindowSizeObserver.observe(viewModel::mapWindowSizeChanged)
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission(), viewModel::microphoneResult)
    // Remembered per launcher, so MainScreen gets the same callback across recompositions.
    val requestMicrophone = remember(launcher) { { launcher.launch(Manifest.permission.RECORD_AUDIO) } }
    val dark = H5ThemePalettes.resolve(state.value.theme, isSystemInDarkTheme()).dark
    // Rebuilt only when the activity or the dark flag changes; SideEffect then applies it after
    // every successful composition.
    val systemBars = remember(activity, dark) { AppFilterActivity7(activity, dark, 0) }
    SideEffect(systemBars)
    AppTheme(state.value.theme) {
        BoxWithConstraints(Modifier.fillMaxSize()) {
            renderScreenForUi(state.value) {
                MainScreen(state.value, viewModel, requestMicrophone)
            }
        }
    }
}
