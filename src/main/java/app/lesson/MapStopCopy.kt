/*
 * Immutable value holding a title, a kind string, an optional progress pair and a lesson list.
 */
package app.lesson

data class MapStopCopy(
    val title: String,
    val kind: String,
    val progress: Pair<Int, Int>? = null,
    val lessons: List<Any> = emptyList()
)
