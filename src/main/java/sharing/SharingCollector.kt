package sharing

import kotlinx.coroutines.delay

/**
 * Turns a subscriber count into sharing commands.
 *
 * For a positive count, [invoke] sends [SharingCommand.START]. Otherwise it waits [SharingConfig.startDelayMillis],
 * then, if [SharingConfig.stopDelayMillis] is positive, sends [SharingCommand.STOP] and waits that long too, and
 * finally sends [SharingCommand.STOP_AND_RESET_REPLAY_CACHE].
 */
internal class SharingCollector(
    private val config: SharingConfig,
) {
    suspend operator fun invoke(commandSink: CommandSink, subscriptionCount: Int) {
        if (subscriptionCount > 0) {
            commandSink.send(SharingCommand.START)
        } else {
            // With a startDelayMillis of 500 and a stopDelayMillis of 1000, STOP goes out at 500
            // ms and the reset at 1500 ms.
            delay(config.startDelayMillis)
            // A zero stop delay skips STOP and sends only the reset.
            if (config.stopDelayMillis > 0L) {
                commandSink.send(SharingCommand.STOP)
                delay(config.stopDelayMillis)
            }
            commandSink.send(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
        }
    }
}
