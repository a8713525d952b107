package app.ui.home

/** The view model under the name some of the lesson's pieces import it by. */
typealias BookViewModel = app.lesson.LearningViewModel
