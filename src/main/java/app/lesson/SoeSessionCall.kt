package app.lesson

import app.book.BookViewModelRequest
import com.dalrenex.talk.data.ApiClient

/** Requests a SOE session for the given request through the view model's API client. */
class SoeSessionCall(
    private val viewModel: LearningViewModel,
    private val request: BookViewModelRequest,
) {
    /**
     * Only request.reference is sent, and the response is returned untyped as Any?.
     */
    suspend operator fun invoke(): Any? {
        val apiClient: ApiClient = viewModel.apiClient
        return apiClient.soeSession(request.reference)
    }

}
