package app.shelf

/**
 * As a data class, two statuses with the same text and flag are equal.
 */
internal data class ShelfStatus(val text: String, val stars: Boolean)
