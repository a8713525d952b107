/*
 * Implements PracticeHost by switching on mode in every member, so each instance keeps one
 * behaviour fixed at construction. Modes 0 and 1 treat delegate as a SessionHost and context as
 * the LearningViewModel. Mode 2 treats delegate as another ReaderDelegate and context as the
 * SharedDelegate, so its calls run down a chain of ReaderDelegates until one in mode 0 or 1
 * answers. Mode 2 still reads auto-advance and progress directly from the shared delegate's
 * secondary view model instead of forwarding those calls.
 */
package app.lesson

import app.flow.SharedDelegate
import app.review.PracticeHost
import app.review.ReviewReport
import app.review.RevisionGuardedSetter
import app.review.StaleCheckLambda
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.grammar.GrammarFeedback
import com.google.gson.JsonElement
import com.google.gson.JsonObject

// Practice host with three modes: 0 and 1 forward to the view model's session host
// and answer a few calls themselves, 2 forwards to the shared delegate's primary host.
class ReaderDelegate private constructor(
    val mode: Int,
    val delegate: PracticeHost,
    val context: Any,
) : PracticeHost {

    /**
     * Mode 2 requires c.primary to be a ReaderDelegate, or this cast throws ClassCastException; c
     * itself is kept as context so that autoSpeak and isActive can reach c.secondary.
     */
    constructor(c: SharedDelegate) : this(mode = 2, delegate = c.primary as ReaderDelegate, context = c)

    /**
     * The view model's audioRouter becomes the delegate and must be a SessionHost for modes 0 and
     * 1; i is not checked, and any other value takes the else branches, which expect a
     * SharedDelegate context and a ReaderDelegate delegate.
     */
    constructor(c: LearningViewModel, i: Int) : this(mode = i, delegate = c.audioRouter, context = c)

    /**
     * Mode 0 picks one of two fixed strings by the pending screen: with pendingScreen equal to
     * HomeMode.GRAMMAR_MAP it returns the first, and for any other screen the second, which is
     * also what mode 1 always returns.
     */
    override fun title(): String {
        return when (mode) {
            0 -> {
                val c = this.context as LearningViewModel
                val ret = if (c.pendingScreen == HomeMode.GRAMMAR_MAP) "\u56de\u5230\u5730\u56fe" else "\u56de\u5230\u9996\u9875"
                ret
            }
            1 -> "\u56de\u5230\u9996\u9875"
            else -> (this.delegate as ReaderDelegate).title()
        }
    }

    /**
     * Only mode 0 asks the session host; modes 1 and 2 report audio as present without consulting
     * anything.
     */
    override val hasAudio: Boolean get() {
        return when (mode) {
            0 -> (this.delegate as SessionHost).hasAudio
            1 -> true
            else -> true
        }
    }

    /**
     * Mode 2 mirrors the view model's autoAdvance flag, which StateRenderer turns on at the first
     * pointer press.
     */
    override fun autoSpeak(): Boolean {
        return when (mode) {
            0 -> true
            1 -> true
            else -> {
                val c2 = this.context as SharedDelegate
                val b = c2.secondary as LearningViewModel
                b.autoAdvance
            }
        }
    }

    /**
     * Modes 0 and 1 forward identically here and in most members below; they differ only in title,
     * hasAudio, isActive, clear and toggle.
     */
    override suspend fun scoreSpeech(s: String, z: RevisionGuardedSetter): Any? {
        return when (mode) {
            0 -> (this.delegate as SessionHost).scoreSpeech(s, z)
            1 -> (this.delegate as SessionHost).scoreSpeech(s, z)
            else -> (this.delegate as ReaderDelegate).scoreSpeech(s, z)
        }
    }

    override suspend fun loadReviewVoice(): Any? {
        return when (mode) {
            0 -> (this.delegate as SessionHost).loadReviewVoice()
            1 -> (this.delegate as SessionHost).loadReviewVoice()
            else -> (this.delegate as ReaderDelegate).loadReviewVoice()
        }
    }

    /**
     * Modes 0 and 1 accept every word without consulting the host; mode 2 forwards, so the answer
     * comes from whichever instance ends the chain.
     */
    override fun dictionaryContains(word: String): Boolean {
        return when (mode) {
            0 -> true
            1 -> true
            else -> (this.delegate as ReaderDelegate).dictionaryContains(word)
        }
    }

    override val accountRevision: Long get() {
        return when (mode) {
            0 -> (this.delegate as SessionHost).accountRevision
            1 -> (this.delegate as SessionHost).accountRevision
            else -> (this.delegate as ReaderDelegate).accountRevision
        }
    }

    /**
     * The report and records pass through unchanged in every mode; this class neither filters nor
     * stores them.
     */
    override suspend fun saveRecords(j0: ReviewReport, records: List<ProgressRecord>, z: Boolean) {
        when (mode) {
            0 -> (this.delegate as SessionHost).saveRecords(j0, records, z)
            1 -> (this.delegate as SessionHost).saveRecords(j0, records, z)
            else -> (this.delegate as ReaderDelegate).saveRecords(j0, records, z)
        }
    }

    override suspend fun postRequest(s: String, r: JsonObject?): JsonElement {
        return when (mode) {
            0 -> (this.delegate as SessionHost).postRequest(s, r)
            1 -> (this.delegate as SessionHost).postRequest(s, r)
            else -> (this.delegate as ReaderDelegate).postRequest(s, r)
        }
    }

    override fun hide() {
        when (mode) {
            0 -> (this.delegate as SessionHost).hide()
            1 -> (this.delegate as SessionHost).hide()
            else -> (this.delegate as ReaderDelegate).hide()
        }
    }

    /**
     * Mode 1 is active only when getStatusText() is exactly "always"; mode 2 casts progressFlow's
     * current value to Boolean, so that flow must hold a Boolean.
     */
    override fun isActive(): Boolean {
        return when (mode) {
            0 -> (this.delegate as SessionHost).isActive()
            1 -> {
                val c = this.context as LearningViewModel
                val v1 = c.getStatusText()
                val eq = v1 == "always"
                eq
            }
            else -> {
                val c3 = this.context as SharedDelegate
                val b = c3.secondary as LearningViewModel
                val b2 = b.progressFlow
                val v5f = b2.value as Boolean
                v5f
            }
        }
    }

    override val userName: String? get() {
        return when (mode) {
            0 -> (this.delegate as SessionHost).userName
            1 -> (this.delegate as SessionHost).userName
            else -> (this.delegate as ReaderDelegate).userName
        }
    }

    /**
     * Mode 0 returns to pendingScreen and clears playingTeacherLine, which TeacherLinePlayer sets
     * while playing; copy keeps every other state field, and the state update is issued before
     * loadHomeData starts.
     */
    override fun clear() {
        when (mode) {
            0 -> {
                val c1 = this.context as LearningViewModel
                val cur = c1.stateHolder.value
                val updated = cur.copy(screen = c1.pendingScreen, playingTeacherLine = false)
                c1.updateState(updated)
                c1.loadHomeData()
            }
            1 -> (this.delegate as SessionHost).clear()
            else -> (this.delegate as ReaderDelegate).clear()
        }
    }

    override suspend fun speakSentence(s: String, s1: String, z: Boolean, f: Float): Any? {
        return when (mode) {
            0 -> (this.delegate as SessionHost).speakSentence(s, s1, z, f)
            1 -> (this.delegate as SessionHost).speakSentence(s, s1, z, f)
            else -> (this.delegate as ReaderDelegate).speakSentence(s, s1, z, f)
        }
    }

    override fun pause() {
        when (mode) {
            0 -> (this.delegate as SessionHost).pause()
            1 -> (this.delegate as SessionHost).pause()
            else -> (this.delegate as ReaderDelegate).pause()
        }
    }

    override fun resume() {
        when (mode) {
            0 -> (this.delegate as SessionHost).resume()
            1 -> (this.delegate as SessionHost).resume()
            else -> (this.delegate as ReaderDelegate).resume()
        }
    }

    override fun createFeedbackHandler(value: GrammarFeedback, s: String, b0: StaleCheckLambda): (suspend () -> Unit)? {
        return when (mode) {
            0 -> (this.delegate as SessionHost).createFeedbackHandler(value, s, b0)
            1 -> (this.delegate as SessionHost).createFeedbackHandler(value, s, b0)
            else -> (this.delegate as ReaderDelegate).createFeedbackHandler(value, s, b0)
        }
    }

    /**
     * Modes 0 and 1 use the wall clock in milliseconds instead of the host's time; mode 2
     * forwards, so it ends at one of those.
     */
    override fun now(): Long {
        return when (mode) {
            0 -> System.currentTimeMillis()
            1 -> System.currentTimeMillis()
            else -> (this.delegate as ReaderDelegate).now()
        }
    }

    override fun owner(): String {
        return when (mode) {
            0 -> (this.delegate as SessionHost).owner()
            1 -> (this.delegate as SessionHost).owner()
            else -> (this.delegate as ReaderDelegate).owner()
        }
    }

    /**
     * Modes 0 and 1 show the text as a session message instead of storing it, so title() does not
     * reflect it.
     */
    override fun setTitle(s: String) {
        when (mode) {
            0 -> (this.delegate as SessionHost).session.showMessage(s)
            1 -> (this.delegate as SessionHost).session.showMessage(s)
            else -> (this.delegate as ReaderDelegate).setTitle(s)
        }
    }

    /**
     * Read from the host's session on every access and never cached here.
     */
    override val generation: Long get() {
        return when (mode) {
            0 -> (this.delegate as SessionHost).session.generation
            1 -> (this.delegate as SessionHost).session.generation
            else -> (this.delegate as ReaderDelegate).generation
        }
    }

    override fun lookup(text: String): String {
        return when (mode) {
            0 -> (this.delegate as SessionHost).lookup(text)
            1 -> (this.delegate as SessionHost).lookup(text)
            else -> (this.delegate as ReaderDelegate).lookup(text)
        }
    }

    override suspend fun speakTinaSentence(s: String, s1: String, z: Boolean, f: Float): Any? {
        return when (mode) {
            0 -> (this.delegate as SessionHost).speakTinaSentence(s, s1, z, f)
            1 -> (this.delegate as SessionHost).speakTinaSentence(s, s1, z, f)
            else -> (this.delegate as ReaderDelegate).speakTinaSentence(s, s1, z, f)
        }
    }

    /**
     * Modes 0 and 1 ignore the result, and mode 2 only passes it to the next ReaderDelegate, so no
     * branch hands it to a session host.
     */
    override fun applyOptions(result: JsonElement) {
        when (mode) {
            0 -> {}
            1 -> {}
            else -> (this.delegate as ReaderDelegate).applyOptions(result)
        }
    }

    /**
     * Mode 1 ignores z and returns the same status comparison as isActive, so in that mode this
     * call changes no state.
     */
    override fun toggle(z: Boolean): Boolean {
        return when (mode) {
            0 -> (this.delegate as SessionHost).toggle(z)
            1 -> {
                val c18 = this.context as LearningViewModel
                val v1 = c18.getStatusText()
                val eq = v1 == "always"
                eq
            }
            else -> (this.delegate as ReaderDelegate).toggle(z)
        }
    }

    override suspend fun fetchAudio(s: String, s1: String, f: Float): Any? {
        return when (mode) {
            0 -> (this.delegate as SessionHost).fetchAudio(s, s1, f)
            1 -> (this.delegate as SessionHost).fetchAudio(s, s1, f)
            else -> (this.delegate as ReaderDelegate).fetchAudio(s, s1, f)
        }
    }

    override val volume: Float get() {
        return when (mode) {
            0 -> (this.delegate as SessionHost).volume
            1 -> (this.delegate as SessionHost).volume
            else -> (this.delegate as ReaderDelegate).volume
        }
    }

    /**
     * Modes 0 and 1 answer with the session's selected level, read through readSelectedLevel on
     * each access.
     */
    override val language: String get() {
        return when (mode) {
            0 -> (this.delegate as SessionHost).session.readSelectedLevel()
            1 -> (this.delegate as SessionHost).session.readSelectedLevel()
            else -> (this.delegate as ReaderDelegate).language
        }
    }

    /**
     * Mode 2 forwards down the chain, so every instance draws from the session host that ends it.
     */
    override fun random(): Double {
        return when (mode) {
            0 -> (this.delegate as SessionHost).random()
            1 -> (this.delegate as SessionHost).random()
            else -> (this.delegate as ReaderDelegate).random()
        }
    }

    override fun reducedMotion(): Boolean {
        return when (mode) {
            0 -> (this.delegate as SessionHost).reducedMotion()
            1 -> (this.delegate as SessionHost).reducedMotion()
            else -> (this.delegate as ReaderDelegate).reducedMotion()
        }
    }

    override fun sound(z: Boolean, z1: Boolean) {
        when (mode) {
            0 -> (this.delegate as SessionHost).sound(z, z1)
            1 -> (this.delegate as SessionHost).sound(z, z1)
            else -> (this.delegate as ReaderDelegate).sound(z, z1)
        }
    }

    override fun stop() {
        when (mode) {
            0 -> (this.delegate as SessionHost).stop()
            1 -> (this.delegate as SessionHost).stop()
            else -> (this.delegate as ReaderDelegate).stop()
        }
    }

    /**
     * Passed through in every mode; this class keeps no record that the daily review was done.
     */
    override fun markDailyReviewDone() {
        when (mode) {
            0 -> (this.delegate as SessionHost).markDailyReviewDone()
            1 -> (this.delegate as SessionHost).markDailyReviewDone()
            else -> (this.delegate as ReaderDelegate).markDailyReviewDone()
        }
    }
}
