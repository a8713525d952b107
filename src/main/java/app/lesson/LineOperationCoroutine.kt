/*
 * Plays the audio lines for a book line through the view model's audio player, passing it a block
 * that runs the given operation. The done callback acts only if speakToken still equals the token,
 * so a newer request's state is left alone.
 */
package app.lesson

import com.dalrenex.talk.core.BookTeacherLine
import com.dalrenex.talk.core.Operation

private suspend fun lineOperation(viewModel: LearningViewModel, line: BookTeacherLine, token: Long, operation: Operation) {
    viewModel.audioPlayer.speakAll(viewModel.linesFor(line), 1.0f, onDone = {
        if (viewModel.speakToken == token) {
            viewModel.speaking = false
            viewModel.canPractice = true
        }
        if (operation == Operation.PRACTICE && viewModel.speakToken == token && viewModel.codeFor(line) != null && viewModel.isCloudState) viewModel.startCapture()
    }) {
        viewModel.runOperation(operation)
    }
}
