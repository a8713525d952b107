package app.lesson

/**
 * Passes the API client's flow result through unchanged.
 */
suspend fun BookViewModel.fetchApiFlowCoroutine(): Any? = apiClient.flow()
