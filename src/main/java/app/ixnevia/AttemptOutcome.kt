package app.ixnevia

/**
 * The speech side of a part highlight: who owns the player now, whether it may still play, and
 * the calls that stop it or read a part and its explanation while [isCurrent] holds.
 */
interface AttemptOutcome {
    fun owner(): String

    fun isActive(): Boolean

    fun stop()

    suspend fun speak(text: String, isCurrent: () -> Boolean)

    suspend fun speakExplanation(text: String, isCurrent: () -> Boolean)
}
