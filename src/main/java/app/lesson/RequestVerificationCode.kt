/*
 * Asks the API to send a code to the phone and passes the resend delay to onResend. The callback,
 * error handling and clearing of codeSending all run only while requestId still equals
 * loadVersion, so a superseded request changes nothing.
 */
package app.lesson

import com.dalrenex.talk.core.int_
import java.util.concurrent.CancellationException

internal class RequestVerificationCode(
    private val viewModel: LearningViewModel,
    private val phone: String,
    private val requestId: Long,
    private val onResend: (Int) -> Unit
) {
    suspend operator fun invoke() {
        try {
            val response = viewModel.apiClient.requestCode(phone).asJsonObject
            if (requestId == viewModel.loadVersion) {
                // A zero delay is replaced by 60, the same value passed as the default.
                onResend(response.int_("resendAfterSeconds", 60).takeIf { it != 0 } ?: 60)
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            if (requestId == viewModel.loadVersion) {
                viewModel.handleError(error)
            }
        } finally {
            if (requestId == viewModel.loadVersion) {
                viewModel.updateState(viewModel.stateHolder.value.copy(codeSending = false))
            }
        }
    }
}
