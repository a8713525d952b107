/*
 * Checks membership expiry only while the session revision still equals the captured one and an
 * account is signed in. The membership flow opens only when onExpired returns true for result.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel
import kotlinx.coroutines.CoroutineScope

class MembershipRenewCoroutine(
    private val viewModel: BookViewModel,
    private val revision: Long,
    private val result: v2.r,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Skip if the session changed or nobody is signed in
        if (viewModel.session.revision == revision && viewModel.session.account != null) {
            val controller = viewModel.membership
            if (controller.onExpired(result)) {
                controller.open()
            }
        }
    }
}
