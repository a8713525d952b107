/*
 * Groups a gesture string with its account, session and an optional coroutine Job.
 */
package app.lesson

import com.dalrenex.talk.data.AccountOwner
import kotlinx.coroutines.Job

data class BookGestureLease(
    val gesture: String,
    val account: AccountOwner,
    val session: String,
    val job: Job?,
)
