package app.words

import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.viewModelScope
import app.lesson.StudyHostAdapter
import app.lesson.WordProgressRepo
import app.lifecycle2.ContextScope
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.WordBook
import com.dalrenex.talk.core.words.WordMemory

/**
 * The word-book session of the view model: the learner's word memory and the word books that the
 * word screens work on. Storage, account and progress go through [host].
 */
class WordSessionModel(val host: WordProgressRepo) {
    /** The signed-in account as the shop reads it. */
    val account = Account()

    inner class Account {
        /** The signed-in user's id, or "" when no one is signed in. */
        fun currentUserId(): String = host.currentUserId().orEmpty()
    }

    /** Word key -> memory entry of the current user, as stored on this device. */
    var memoryByKey: Map<String, WordMemory> = emptyMap()

    /** The same memory entries under the name the shelf reads them by. */
    val memories: Map<String, WordMemory> get() = memoryByKey

    /** The word books of the current word session; empty until a session loads them. */
    var books: List<WordBook> = emptyList()
        set(value) {
            field = value
            // The popup looks a word's clips up in the session's books first.
            popup.words = value
        }

    /** Bumped on every change of the session or its popup, so that the word screens read them again. */
    val version = mutableIntStateOf(0)

    fun bumpVersion() {
        version.intValue += 1
    }

    /**
     * The vocabulary-task popup over the word screens: it speaks the task's word (kind-13 study host,
     * the word book's player), highlights its parts and judges the answer clips.
     */
    val popup = WordMemorySession(
        StudyHostAdapter(host.viewModel, 13),
        ContextScope(host.viewModel.viewModelScope.coroutineContext),
        ::bumpVersion,
    )

    /** What the popup shows now; null while no vocabulary task is open. */
    fun popupState(): VocabularyPresentation? = popup.presentation

    /**
     * The id of the word session under way. Work started for a session keeps the id it started
     * with and stops counting once a newer session (or a reset) has taken another id.
     */
    var sessionId = 0L

    /**
     * The session id that the last reset of the session's state left. Checks that capture it
     * (feedback playback, session runs) end when a reset came after them; the session's epoch
     * takes it once the memories of that reset are fetched (ClearPendingJob).
     */
    var resetEpoch = 0L

    fun isCurrentSession(id: Long): Boolean = id == sessionId

    fun bookUnits(): List<WordBook> = books

    /** Every word of the session's books, once per word key. */
    fun wordCatalog(): List<MemoryWord> = books.flatMap { it.words }.distinctBy { it.key }

    /**
     * Reads the current user's word memory again, so that words saved since (learned in a book
     * report, or under another account) show.
     */
    fun refresh() {
        val memory = host.loadWordMemory(host.currentUserId())
        if (memory != memoryByKey) memoryByKey = memory
    }
}
