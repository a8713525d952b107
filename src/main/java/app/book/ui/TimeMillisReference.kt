package app.book.ui

// Wall clock in milliseconds.
internal object TimeMillisReference : () -> Long {
    /**
     * Can jump when the system clock changes, so it is not for measuring intervals.
     */
    override fun invoke(): Long = System.currentTimeMillis()
}
