/*
 * Data task holding only an owner; equal owners give equal tasks.
 */
package app.book.ui

data class StopRecording(
    val owner: String
) : BookTask
