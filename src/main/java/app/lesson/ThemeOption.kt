/*
 * Holds one theme choice: an id, a name and three Long values.
 */
package app.lesson

data class ThemeOption(val id: String, val name: String, val background: Long, val outline: Long, val container: Long)
