/*
 * Checks a request is still current: its id equals the controller's sequence, and its word key
 * equals both the pending word and the engine's map owner id.
 */
package app.ixnevia

class WordMatchCheck(
    private val requestId: Long,
    private val viewModel: IxneViaController,
    private val wordKey: String,
    private val kind: Int
) : () -> Boolean {
    override fun invoke(): Boolean {
        return when (kind) {
            else -> {
                requestId == viewModel.sequence && wordKey == viewModel.pendingWord && wordKey == viewModel.engine.mapOwnerId()
            }
        }
    }
}
