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
