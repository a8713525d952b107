package app.words

import androidx.lifecycle.viewModelScope
import app.lesson.WordProgressRepo
import com.dalrenex.talk.core.words.WordMemory
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// The word host (app.lesson.WordProgressRepo) under the names the word session's pieces call it by.

/** The view model, whose backend client the word requests go through. */
val WordProgressRepo.services get() = viewModel
val WordProgressRepo.app get() = viewModel
val WordProgressRepo.notifier get() = viewModel

/** The account key (revision and user): a word request answered under another one is dropped. */
fun WordProgressRepo.accountKey(): String = progressKey()

/** The key of the server memory to fetch: the signed-in user, null without one. */
fun WordProgressRepo.memoryKey(): String? = currentUserId()

/** The scope the word book keeps its last seen counts under. */
fun WordProgressRepo.storageKey(): String = currentUserId() ?: ""

/** The signed-in account, null without one. */
fun WordProgressRepo.current(): Any? = viewModel.accountSession.account

/** Reads the stored memory of [key] into the word session; the job ends when it is read. */
fun WordProgressRepo.openMemories(key: String?): Job = viewModel.viewModelScope.launch(start = CoroutineStart.UNDISPATCHED) {
    val memory: Map<String, WordMemory> = loadWordMemory(key)
    viewModel.bookRepository2.memoryByKey = memory
}

/** The notice that there are no words to review. */
val WordProgressRepo.toast get() = NoReviewToast(this)

class NoReviewToast(private val host: WordProgressRepo) {
    fun showToast() = host.viewModel.showToast(host.viewModel.uiText("现在没有要复习的单词"))
}

/** Plays [modelId] (a word's audio), else speaks [text], at [volume] as the rate; true when it played through. */
suspend fun WordProgressRepo.playTextModel(modelId: String?, text: String, cache: Boolean, volume: Float): Boolean =
    WordAudio.buildTextModel(this, modelId, text, false, volume)

/** The word session's audio: one clip, its recorded [audio] or else [text] spoken, as a new session's sound. */
object WordAudio {
    suspend fun buildTextModel(host: WordProgressRepo, audio: String?, text: String, exact: Boolean, speed: Float): Boolean {
        if (audio.isNullOrBlank() && text.isBlank()) return false
        val chinese = text.any { it in '\u4e00'..'\u9fff' }
        return host.viewModel.playWordAudio(audio?.takeIf { it.isNotBlank() }, text, chinese, speed)
    }
}
