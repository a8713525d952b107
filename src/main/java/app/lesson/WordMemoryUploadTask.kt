/*
 * Uploads a report's words to the word-memory learn endpoint, sending each as its keyword and
 * lesson id with right set to false, but only while the captured account owner is still current.
 */
package app.lesson

import android.util.Log
import com.dalrenex.talk.core.bookreport.ReportWord
import com.dalrenex.talk.data.AccountOwner
import com.dalrenex.talk.data.json
import java.util.ArrayList
import java.util.concurrent.CancellationException
import app.lesson.LearningViewModel as BookViewModel

internal class WordMemoryUploadTask(private val viewModel: BookViewModel, private val owner: AccountOwner, private val words: ArrayList<ReportWord>) {

    suspend fun run() {
        try {
            if (viewModel.accountSession.current(owner)) {
                viewModel.apiClient.request(
                    "/api/ai-learning/word-memory/learn",
                    json(
                        "items" to words.map {
                            mapOf(
                                "keyword" to it.en,
                                "lessonId" to it.lessonId,
                                "right" to false,
                            )
                        },
                    )
                )
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Failures are only logged, and only for the still-current owner, so a sign-out during
            // the request stays silent; cancellation is rethrown above.
            if (viewModel.accountSession.current(owner)) {
                Log.w("BookReport", "[words] learned words not saved: ${error.message}")
            }
        }
    }
}
