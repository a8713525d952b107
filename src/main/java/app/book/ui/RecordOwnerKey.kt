/*
 * A voice target identified by a single owner string and compared by value.
 */
package app.book.ui

data class Record(val owner: String) : VoiceTarget
