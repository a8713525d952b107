/*
 * Suspending callable that opens membership via the learning view model; call it from a coroutine.
 */
package app.lesson

internal class OpenMembershipAction(
    private val learning: LearningViewModel,
) {
    suspend operator fun invoke() {
        learning.membership.open()
    }
}
