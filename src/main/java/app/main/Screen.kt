package app.main

/** The app's screens under the name the phonics screen uses. */
typealias Screen = app.lesson.HomeMode
