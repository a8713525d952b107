/*
 * Reads words aloud for a lesson card or, when there is no card, for the session. It runs from
 * startIndex to the end of the list, or covers only that one word in sentence mode. For each word
 * it looks up word and letter pronunciations and recites the letter three times when a source
 * exists. It then plays the whole word twice and updates the status before each play. It checks
 * isRunning at each step and returns false once that check fails.
 */
package app.obteno.ui

import app.input.CardState
import com.dalrenex.talk.core.obteno.PhonWord
import com.dalrenex.talk.core.obteno.Obteno
import com.google.gson.JsonObject
import kotlinx.coroutines.delay

/**
 * Per word: up to 3 pronunciation recitations, then the whole word twice.
 * Sentence mode processes only the start word.
 */
class WordReadLoop(
    private val owner: LessonSession,
    private val progress: CardState?,
    private val startIndex: Int,
    private val isSentence: Boolean,
    private val words: List<PhonWord>,
) {
    /**
     * These per-word lookups are reassigned for each index by run and read by recite and
     * readWholeWordTwice, so they hold values for the word currently being read.
     */
    private var word: PhonWord? = null
    private var wordPron: JsonObject? = null
    private var letterPron: JsonObject? = null
    private var letterSound: String? = null

    /** Shows [label] on the card when there is one, otherwise on the session. */
    private fun setStatus(label: String, wordIndex: Int) {
        if (progress == null) {
            owner.statusIndex = wordIndex
            owner.statusLabel = label
        } else {
            progress.wordIndex = wordIndex
            progress.highlightIndex = wordIndex
            progress.message = label
        }
    }

    private suspend fun recite(wordIndex: Int, isRunning: () -> Boolean): Boolean {
        val direct = letterPron
        for (i in 0 until 3) {
            if (!isRunning()) return false
            val label = "听发音 ${i + 1}/3"
            setStatus(label, wordIndex)
            owner.notifyStateChanged()
            // With a direct entry, pass i plays index i (0, 1 or 2) of its "a" array; otherwise
            // each of the three passes plays the same letterSound asset.
            if (direct != null) {
                owner.verifyPlayback(direct.getAsJsonArray("a").get(i).asString, isRunning)
            } else {
                owner.controller.playItem(Obteno.asset(letterSound), "", false, 1.0f)
            }
            if (!isRunning()) return false
            delay(600L)
        }
        return true
    }

    private suspend fun readWholeWordTwice(wordIndex: Int, isRunning: () -> Boolean): Boolean {
        val w = word ?: return true
        val direct = wordPron
        repeat(2) { i ->
            if (!isRunning()) return false
            val label = "听单词 ${i + 1}/2"
            setStatus(label, wordIndex)
            owner.notifyStateChanged()
            if (direct != null) {
                owner.verifyPlayback(direct.getAsJsonArray("a").get(3).asString, isRunning)
            } else {
                owner.playWord(w, isRunning)
            }
            // The pause is 280 ms after the first reading and 380 ms after the second.
            delay(if (i + 1 < 2) 280L else 380L)
        }
        return true
    }

    suspend fun run(isRunning: () -> Boolean): Boolean {
        owner.activeCard = progress
        // For example, startIndex 2 with 5 words reads indices 2 to 4, and sentence mode reads
        // only index 2. A start at or past the end reads nothing.
        val last = if (isSentence) minOf(startIndex + 1, words.size) else words.size
        for (idx in startIndex until last) {
            if (!isRunning()) return false
            word = words[idx]
            val pm = Obteno.pm(word!!)
            val catalog = Obteno.pmCatalog()
            // A pm result is used for both lookups when it exists. Otherwise the word entry is the
            // first catalog key that starts with the lowercased text plus "|". The letter entry is
            // the first key that ends with "|" plus the letter.
            wordPron = pm
                ?: catalog.entrySet().firstOrNull {
                    it.key.startsWith("${word!!.text.lowercase()}|")
                }?.value?.asJsonObject
            letterPron = pm
                ?: catalog.entrySet().firstOrNull {
                    it.key.endsWith("|${word!!.letter}")
                }?.value?.asJsonObject
            val unit = owner.unit
            letterSound = unit?.letters?.firstOrNull { it.letter == word!!.letter }?.soundUrl
            if (letterPron != null || letterSound != null) {
                if (!recite(idx, isRunning)) return false
            }
            if (!readWholeWordTwice(idx, isRunning)) return false
        }
        // The card is reset only when the run finished and a card exists; a stopped run leaves
        // activeCard set.
        if (isRunning() && progress != null) {
            progress.highlightIndex = 0
            progress.message = if (isSentence) "" else "听完啦"
            owner.activeCard = null
        }
        return isRunning()
    }
}
