/*
 * Holds one text message as a BookTask with value equality.
 */
package app.book.ui

data class Notice(val text: String) : BookTask
