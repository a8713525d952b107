/*
 * Holds one theme choice: an id, a name and three Long values.
 */
package app.lesson

data class H5ThemeOption(val id: String, val name: String, val paper: Long, val line: Long, val sand: Long)
