package app.book.ui

// Wall-clock source in milliseconds.
internal val NowMs: () -> Long = System::currentTimeMillis
