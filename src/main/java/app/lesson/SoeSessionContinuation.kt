/*
 * Requests an soe session from apiClient for the state's reference.
 */
package app.lesson

import com.dalrenex.talk.core.ReaderState

suspend fun soeSessionContinuation(
    viewModel: LearningViewModel,
    state: ReaderState
): Any? = viewModel.apiClient.soeSession(
    state.reference
)
