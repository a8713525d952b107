/*
 * Binds one fixed operation so that callers can pass a clip and receive the clip that the view
 * model's fetchWithOperation returns.
 */
package app.lesson

import app.audio.Clip
import com.dalrenex.talk.core.Operation

internal class PerformOperation(
  @get:JvmName("viewModel") val viewModel: LearningViewModel,
  @get:JvmName("operation") val operation: Operation,
) {
  suspend operator fun invoke(p: Clip): Clip {
    return this@PerformOperation.viewModel.fetchWithOperation(p, this@PerformOperation.operation);
  }
}
