package app.book.ui

import android.os.SystemClock
import com.dalrenex.talk.core.booklearning.BookComboBurst
import com.dalrenex.talk.core.booklearning.BookConfettiPiece

/** The clock of the quiz feedback: combos, praise times and bursts are timed by it (ms since boot). */
object KeyActionEffect : () -> Long {
    override fun invoke(): Long = SystemClock.uptimeMillis()
}

/** A combo burst as the celebration shows it: its id, the burst, its confetti and when it started. */
data class BookComboPresentation(
    val id: Long,
    val burst: BookComboBurst,
    val confetti: List<BookConfettiPiece>,
    val startedAt: Long,
)

/** The feedback session on show: the controller's reset count when it started. */
val BookQuizController.currentSession: Long get() = resetCount

/** The praise lines of the feedback. */
val BookQuizController.praise get() = praisePicker

/** Plays a feedback clip through the controller's voice. */
suspend fun BookQuizController.player(uri: String?) = host(uri)

/** The combo burst on show, or null. */
val BookQuizController.burst: BookComboPresentation? get() = burstState.value
