/*
 * Holds one review result; stars and score may be null.
 */
package app.review

data class ReviewStamp(
    val pass: Boolean,
    val stars: Int?,
    val score: Int?
)
