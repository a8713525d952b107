/*
 * Immutable value that bundles a number, two text fields and three flags, with equality and copy
 * from the data class.
 */
package app.lesson

internal data class MapLessonChoice(
  @get:JvmName("number") val number: Int,
  @get:JvmName("name") val name: String,
  @get:JvmName("note") val note: String,
  @get:JvmName("done") val done: Boolean,
  @get:JvmName("open") val `open`: Boolean,
  @get:JvmName("next") val `next`: Boolean,
)
