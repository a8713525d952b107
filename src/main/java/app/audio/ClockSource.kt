/*
 * Supplies wall-clock time in milliseconds as an injectable function.
 */
package app.audio

object ClockSource : () -> Long {
    override fun invoke(): Long = System.currentTimeMillis()
}
