package sharing

/**
 * What the book's audio is voicing now, for the page's karaoke highlight: the control that plays
 * ("model" while the page's sentences are read to the learner) and the sentences it reads.
 */
data class BoxLayoutHelper(val control: String?, val sentences: List<String>)
