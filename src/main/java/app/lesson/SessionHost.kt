/*
 * Adapts LearningViewModel to the PracticeHost interface, so practice and review code reaches
 * audio, speech scoring, storage, navigation and sync through one object. Most members forward to
 * the view model or its account, audio player, assessment or API client. saveRecords stores
 * progress and outbox entries keyed by an identity for each report, then starts a sync.
 * scoreSpeech wraps a recording in audio focus and checks every result against the owner and load
 * version captured when it started.
 */
package app.lesson

import android.animation.ValueAnimator
import app.audio.cancelSafely
import app.review.PracticeHost
import app.review.ReviewReport
import app.review.RevisionGuardedSetter
import app.review.StaleCheckLambda
import app.speech.SoeRequest
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.grammar.GrammarFeedback
import com.dalrenex.talk.core.progress.h5FinishStatistics
import com.dalrenex.talk.core.progress.H5FinishInput
import com.dalrenex.talk.core.ui.H5LearningTranslation
import com.dalrenex.talk.data.Outbox
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.lesson.HomeMode as AppScreen
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

class SessionHost(val session: LearningViewModel) : PracticeHost {
  override val language get() = session.readSelectedLevel()
  override fun reducedMotion() = !ValueAnimator.areAnimatorsEnabled()
  override fun now() = System.currentTimeMillis()
  override val generation get() = session.generation
  override val accountRevision get() = session.accountSession.revision
  override val volume get() = session.state.value.rate
  override fun autoSpeak() = true
  override fun random() = Random.nextDouble()
  override val hasAudio get() = session.ratingFlow.value == "zh"
  override val userName get() = session.accountSession.account?.user?.id
  override fun owner() = session.account.ownerId()
  override fun applyOptions(result: JsonElement) {}
  /**
   * Picks "zh" when the active queue has sound on, or, with no queue, when hasAudio holds. The
   * session key falls back to language.
   */
  override fun isActive() = H5LearningTranslation.chat(session.selectedLevel, if (session.activeQueue?.soundOn ?: hasAudio) "zh" else "en", session.activeQueue?.sessionKey ?: language)
  override fun setTitle(value: String) = session.showMessage(value)
  override fun pause() {
    session.assessment.stopRecording()
    // Moving capture to JUDGING after stopping the recorder tells the UI the clip is being scored
    // rather than still recorded.
    session.setState(session.state.value.copy(capture = RecordingPhase.JUDGING))
  }

  override fun resume() = session.playFeedbackSound("complete")

  override fun sound(right: Boolean, reduced: Boolean) = session.playFeedbackSound(if (right) "right" else "wrong")

  override fun title() = "回到首页"

  override fun toggle(soundOn: Boolean) = H5LearningTranslation.teacherSubtitles(session.selectedLevel, soundOn, session.activeQueue?.sessionKey ?: language)

  override fun hide() {
    // The listener is detached before cancelling, so a cancel callback cannot reach this session.
    session.assessment.setListener(null)
    session.assessment.cancel()
  }

  override suspend fun speakSentence(
    text: String,
    reason: String,
    force: Boolean,
    speed: Float,
  ) = session.account.viewModel.speak(text, reason, force, speed, 0.0)

  override suspend fun speakTinaSentence(
    text: String,
    reason: String,
    force: Boolean,
    speed: Float,
  ) = session.speak(text, reason, force, speed, voice = "tina")

  override suspend fun fetchAudio(
    text: String,
    level: String,
    speed: Float,
  ) = session.account.fetchAudio(text, level, speed)

  override fun clear() {
    // Returns to the home screen, then refreshes the account and reloads home data without
    // forcing.
    session.setState(session.state.value.copy(screen = AppScreen.HOME, playingTeacherLine = false))
    session.refreshAccount(false)
    session.loadHomeData()
  }

  override fun stop() = session.resetSession(true)

  override fun markDailyReviewDone() = session.loadHomeData()

  override suspend fun loadReviewVoice(): Any? {
    return session.apiClient.resource(
      "https://app.example/assets/voice/review.json",
    )
  }

  override fun lookup(text: String) = session.translate(text)

  override fun dictionaryContains(word: String) = true

  override suspend fun saveRecords(result: ReviewReport, records: List<ProgressRecord>, mistake: Boolean) {
    // With no signed-in user id the save is abandoned by throwing CancellationException, which
    // coroutine callers treat as cancellation rather than failure.
    val owner = session.accountSession.account?.user?.id ?: throw CancellationException()
    val data = session.localStore.progress(owner)
    // A report already in identityCache was saved before. Node completion and finish statistics
    // are recorded only on its first save, while the progress and outbox writes below run on every
    // call.
    if (!session.identityCache.containsKey(result)) {
      records.forEach { item ->
        val current = data.obj(item.key)
        session.recordDoneNode(item, current, item.data.string("title", result.subtitle))
      }
      val finish = h5FinishStatistics(
        H5FinishInput(
          "session",
          if (result.kind == "tutor") "tutor" else "review",
          !mistake,
          result.spoken,
          result.total,
        ),
      )
      session.recordH5Finish(owner, finish)
      if (finish.studied) session.loadOwner()
    }
    // Each record replaces its own key in the progress object, so repeated saves overwrite instead
    // of duplicating.
    records.forEach { data.add(it.key, Gson().toJsonTree(it)) }
    session.localStore.progress(owner, data)
    // The identity is created once for each report and reused on later saves of the same report.
    val identity = session.identityCache[result] ?: UUID.randomUUID().toString().also {
      session.identityCache[result] = it
    }
    // Outbox ids are "identity:recordKey". Dropping every entry with this prefix before adding the
    // new ones keeps one entry per record. Saving a report with records a and b twice leaves two
    // entries, not four.
    val pending = session.localStore.outbox(owner)
      .filterNot { it.sessionId.startsWith("$identity:") }
      .plus(records.map { Outbox("$identity:${it.key}", it) })
    session.localStore.outbox(owner, pending)
    session.setState(session.state.value.copy(mapProgress = data, pendingSync = pending.size))
    session.syncAccount(false)
  }

  override suspend fun scoreSpeech(
    text: String,
    control: RevisionGuardedSetter,
  ): Any? {
    // Owner and load version are captured before the network call. If either changes, or the
    // session goes inactive, the call is cancelled before audio focus or state is touched.
    val owner = session.accountSession.owner()
    val revision = session.loadVersion
    val phrase = session.apiClient.soeSession(text)
    if (!session.accountSession.current(owner) || revision != session.loadVersion || !session.isActive) {
      throw CancellationException()
    }
    // Focus is held for the whole listen and released in the finally block, even on failure or
    // cancellation.
    val request = session.audioPlayer.requestAudioFocus()
    session.setState(session.state.value.copy(capture = RecordingPhase.PREPARING))
    try {
      val assessment = session.assessment
      // Only forwards results while the same owner and load generation are still current.
      val onReady: suspend (String) -> Unit = { value ->
        if (session.accountSession.current(owner) && revision == session.loadVersion) control(value)
      }
      val listenRequest = SoeRequest(phrase, null)
      // The listen call runs on the IO dispatcher. Its result is returned as the score.
      return withContext(Dispatchers.IO) {
        assessment.listen(text, listenRequest, onReady)
      }
    } finally {
      session.audioPlayer.abandonFocus(request)
      // Capture is reset to IDLE only while still current, so a stale recording cannot overwrite a
      // newer session's state.
      if (session.accountSession.current(owner) && revision == session.loadVersion) {
        session.setState(session.state.value.copy(capture = RecordingPhase.IDLE))
      }
    }
  }

  override suspend fun postRequest(action: String, payload: JsonObject?) =
    session.apiClient.request(action, payload)

  override fun createFeedbackHandler(
    value: GrammarFeedback,
    language: String,
    isCurrent: StaleCheckLambda,
  ): (suspend () -> Unit)? {
    val screen = session.state.value.screen
    val queue = session.currentQueue()
    // Ties feedback to the screen and queue revision. With no queue the key ends in "null".
    val sourceKey = "review:$screen:${queue?.revision}"
    return session.buildFeedback(value, language, sourceKey, isCurrent)
  }
}
