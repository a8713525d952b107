package app.progress

/**
 * Data class, so equality compares every field, lists included. List elements are typed Any, so
 * their real types are fixed only by whoever builds it.
 */
data class ProgressView(
    val kind: String,
    val phase: String,
    val range: String,
    val tall: Boolean,
    val title: String,
    val offset: Int,
    val weekdays: List<Any>,
    val grid: List<Any>,
    val metrics: List<Any>,
    val bars: List<Any>,
    val labels: List<Any>,
    val thin: Boolean,
    val detailTitle: String,
    val caption: String,
    val selected: Boolean,
    val bucketTitle: String,
    val bucketCaption: String,
    val lines: List<Any>,
    val sections: List<Any>,
    val nodes: List<Any>,
    val weekSections: List<Any>,
    val review: String,
    val practice: String,
    val placement: String,
    val empty: String,
)
