package app.lesson

import com.dalrenex.talk.data.AccountOwner

/**
 * Equality compares all four fields, including the nullable job.
 */
data class BookGestureLease(
    val gesture: String,
    val account: AccountOwner,
    val session: String,
    val job: Z2.v0?,
)
