package app.review

import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.grammar.GrammarFeedback
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Host callbacks for a practice session. The suspending ones may wait on audio, speech scoring or
 * the network.
 */
interface PracticeHost {
	val language: String
	fun reducedMotion(): Boolean
	fun now(): Long
	val generation: Long
	val accountRevision: Long
	val volume: Float
	fun autoSpeak(): Boolean
	fun random(): Double
	val hasAudio: Boolean
	val userName: String?
	fun owner(): String
	fun applyOptions(result: JsonElement)
	fun isActive(): Boolean
	fun setTitle(value: String)
	fun pause()
	fun resume()
	fun sound(right: Boolean, reduced: Boolean)
	fun title(): String
	fun toggle(soundOn: Boolean): Boolean
	fun hide()
	suspend fun speakSentence(text: String, reason: String, force: Boolean, speed: Float): Any?
	suspend fun speakTinaSentence(text: String, reason: String, force: Boolean, speed: Float): Any?
	suspend fun fetchAudio(text: String, level: String, speed: Float): Any?
	fun clear()
	fun stop()
	suspend fun loadReviewVoice(): Any?
	fun lookup(text: String): String
	fun dictionaryContains(word: String): Boolean
	suspend fun saveRecords(result: ReviewReport, records: List<ProgressRecord>, mistake: Boolean)
	/**
	 * Scores the child's reading of [text]; [control] applies state texts while the attempt is
	 * still current.
	 */
	suspend fun scoreSpeech(text: String, control: RevisionGuardedSetter): Any?
	suspend fun postRequest(action: String, payload: JsonObject?): JsonElement
	fun markDailyReviewDone()
	fun createFeedbackHandler(value: GrammarFeedback, language: String, isCurrent: StaleCheckLambda): (suspend () -> Unit)?
}

/** The review audio index (the session's boards of meaning clips). */
suspend fun PracticeHost.loadBoards(): Any? = loadReviewVoice()

/** Saves a session's report and its progress records. */
suspend fun PracticeHost.submitReport(result: ReviewReport, records: List<ProgressRecord>, mistake: Boolean) = saveRecords(result, records, mistake)

suspend fun PracticeHost.submit(result: ReviewReport, records: List<ProgressRecord>, force: Boolean) = saveRecords(result, records, force)

suspend fun PracticeHost.post(path: String, payload: JsonObject?): JsonElement = postRequest(path, payload)
