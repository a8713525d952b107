package app.ixnevia

/**
 * Progress of a word-part highlight: [index] is the piece lit now (-1 before the first), [active]
 * once the pieces start, [complete] after the last piece, [speaking] while the part is read out
 * and [settled] for the final state.
 */
data class PartState(
    val index: Int = -1,
    val active: Boolean = false,
    val complete: Boolean = false,
    val speaking: Boolean = false,
    val settled: Boolean = false,
)
