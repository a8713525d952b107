package learning

/** The learning surface that a sheet lays its header, body and footer out by (app.composables). */
typealias LearningSurfaceState = app.composables.LearningSurface
