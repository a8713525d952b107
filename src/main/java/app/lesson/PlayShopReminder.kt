/*
 * Plays the shop reminder and ignores any failure except cancellation.
 */
package app.lesson

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

class PlayShopReminder(
  val viewModel: LearningViewModel,
) {
  suspend operator fun invoke(scope: CoroutineScope) {
    try {
      viewModel.shopReminder.play(true)
    } catch (exception: CancellationException) {
      // Rethrown so that coroutine cancellation still propagates and is not swallowed.
      throw exception
    } catch (exception: Exception) {
    }
  }
}
