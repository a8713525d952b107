/*
 * Plays parts through the assigned playback scope, rendering them with a StateRenderer bound to
 * the view model.
 */
package app.lesson

import app.playback.PartPlaybackScope
import app.lesson.LearningViewModel as BookViewModel

internal class ScopedCollector(
    private val viewModel: BookViewModel,
) {
    /**
     * Must be set before invokeSuspend runs, or the read throws.
     */
    lateinit var scope: PartPlaybackScope

    suspend fun invokeSuspend() {
        scope.playParts(StateRenderer(viewModel, null))
    }
}
