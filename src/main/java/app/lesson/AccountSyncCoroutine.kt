/*
 * Switches to the main dispatcher to call refreshOwner with the owner, time and callback,
 * suspending until it returns.
 */
package app.lesson

import app.lesson.LearningViewModel as BookViewModel
import com.dalrenex.talk.data.AccountOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun BookViewModel.accountSyncCoroutine(owner: AccountOwner, time: Long, callback: (suspend () -> Unit)?) {
    withContext(Dispatchers.Main) {
        refreshOwner(owner, time, callback)
    }
}
