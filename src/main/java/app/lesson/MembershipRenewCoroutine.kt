package app.lesson

import app.lesson.LearningViewModel as BookViewModel
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope

class MembershipRenewCoroutine(
    private val viewModel: BookViewModel,
    private val revision: Long,
    private val result: JsonObject,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Skip if the session changed or nobody is signed in
        if (viewModel.accountSession.revision == revision && viewModel.accountSession.account != null) {
            val controller = viewModel.membership
            // open runs only when onExpired returns true for this result.
            if (controller.onExpired(result)) {
                controller.open()
            }
        }
    }
}
