/*
 * Returns true only for the strings "map" and "error".
 */
package app.lesson

internal suspend fun MapOrErrorFilter(it: String): Boolean =
    it == "map" || it == "error"
