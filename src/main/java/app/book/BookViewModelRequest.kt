package app.book

/** A speech-evaluation session request: the reference text to be read. */
class BookViewModelRequest(val reference: String)
