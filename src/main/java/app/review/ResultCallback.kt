package app.review

/** Callbacks handed to review task cards; they ignore their argument. */
internal object ResultCallback {
    /**
     * These are shared no-op instances, so every row passes the same lambdas.
     */
    val textCallback: (String) -> Unit = { }
    val numberCallbackA: (Int) -> Unit = { }
    val numberCallbackB: (Int) -> Unit = { }
}
