package controls

/** LearningScreen's controls slot: the word practice's bottom bar. */
typealias LearningControlsContent = app.words.LearningControlsSlot
