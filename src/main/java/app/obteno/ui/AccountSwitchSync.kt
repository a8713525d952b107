/*
 * Saves request and items with the flag true, but only if accountId is still the host's current
 * user.
 */
package app.obteno.ui

class AccountSwitchSync(
    private val accountId: String,
    private val owner: LessonSession,
    private val request: PhonReport,
    private val items: List<*>
) {
    suspend fun run() {
        if (accountId == owner.host.currentUserId()) {
            owner.host.saveProgress(request, items, true)
        }
    }
}
