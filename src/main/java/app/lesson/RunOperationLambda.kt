/*
 * Wraps a view model and a request as a suspending function that fetches a payload for a clip
 * using the request's operation.
 */
package app.lesson

class RunOperationLambda(
    private val viewModel: LearningViewModel,
    private val request: OperationRunner2,
) : suspend (Clip) -> PayloadResult {
    override suspend fun invoke(clip: Clip): PayloadResult =
        viewModel.fetchWithOperation(clip, request.operation)
}
