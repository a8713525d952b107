package app.actions

/** The surface whose components the word steps' actions run through. */
typealias ActionHost = app.composables.LearningSurface
