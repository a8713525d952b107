/*
 * Submits the report with force set, but only while the host owner still equals the owner given at
 * construction.
 */
package app.review

class ReviewSyncCheck(
    private val expectedOwner: String,
    private val viewModel: ReviewSession,
    private val action: ReviewReport
) {
    suspend fun sync() {
        if (expectedOwner == viewModel.host.owner()) {
            viewModel.host.submit(action, emptyList(), force = true)
        }
    }
}
