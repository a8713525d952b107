/*
 * Pairs a value string with its label; equality compares both fields.
 */
package app.progress

data class ProgressStat(val value: String, val label: String)
