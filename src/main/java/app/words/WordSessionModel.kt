package app.words

import app.lesson.WordProgressRepo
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

    /** The word books of the current word session; empty until a session loads them. */
    var books: List<WordBook> = emptyList()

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
