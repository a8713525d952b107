package app.navigation

import app.composables.LocalLearningSurface

/** The learning surface of the screen on show (ScreenHostKt's), through which the word screens' actions run. */
val LocalNavigator get() = LocalLearningSurface
