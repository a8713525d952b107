/*
 * Posts an empty JSON body to the logout path. runCatching catches and drops any exception thrown
 * by the request.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.LogoutCoroutine(vm: BookViewModel): Unit {
    runCatching {
        vm.apiClient.request(
            path = "/api/app-auth/logout",
            body = JsonObject()
        )
    }
    return@LogoutCoroutine
}

/** The server half of the view model's logout: runs [LogoutCoroutine] in the launching scope. */
internal class LogoutRequest(private val vm: BookViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = scope.LogoutCoroutine(vm)
}
