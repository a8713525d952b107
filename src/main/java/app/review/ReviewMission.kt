/*
 * Holds a mission's position out of a total, plus its label.
 */
package app.review

data class ReviewMission(
    val at: Int,
    val total: Int,
    val label: String,
)
