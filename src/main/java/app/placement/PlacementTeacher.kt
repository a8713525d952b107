/*
 * Value holder pairing main and sub strings with the chineseMain flag.
 */
package app.placement

data class PlacementTeacher(val main: String, val sub: String, val chineseMain: Boolean)
