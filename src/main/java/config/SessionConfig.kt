package config

/** The scope a practice session runs its jobs in (PracticeSession's second argument). */
typealias SessionConfig = app.lifecycle2.ContextScope
