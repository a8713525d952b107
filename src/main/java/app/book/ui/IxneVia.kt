package app.book.ui

// Opens the popup for the word [bare].
internal data class IxneVia(val bare: String) : BookTask
