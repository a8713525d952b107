/*
 * Adapts a TaskViewModel to the PlacementHost callbacks, forwarding requests and audio to it and
 * folding placement states into its view state. Nearly every callback first compares its own
 * placementId with host.placementId, so calls from a superseded placement do nothing. Cue playback
 * and answer submission run as jobs stored in host.playJob and host.submitJob, and starting a new
 * one cancels the previous one. The session owner is captured before suspending work and checked
 * again afterwards, so results from a replaced account session are dropped.
 */
package app.placement

import app.audio.Clip
import com.dalrenex.talk.core.placement.PlacementHost
import com.dalrenex.talk.core.placement.PlacementMode
import com.dalrenex.talk.core.placement.PlacementPhase
import com.dalrenex.talk.core.placement.PlacementResult
import com.dalrenex.talk.core.placement.PlacementState
import com.dalrenex.talk.data.AccountOwner
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import v2.*

class PlacementHostAdapter(
  private val host: TaskViewModel,
  private val placementId: Long,
  private val mode: PlacementMode
) : PlacementHost {
  override val accountRevision: Long get() = host.api.session.revision

  override suspend fun request(path: String, body: v2.r?) =
    host.api.request(path, body).f()

  override fun changed(state: PlacementState) {
    if (placementId != host.placementId) return
    val current = host.viewState.value
    // Question audio stops once an answer is selected, the phase leaves QUESTION, or the question
    // number no longer matches the shown state.
    if (state.selected != null ||
      state.phase != PlacementPhase.QUESTION ||
      current.state?.questionNo != state.questionNo) {
      host.playJob?.cancel()
    }
    val items = current.items.toMutableList()
    // An article is appended only when it differs from the latest ArticleItem, so a repeated state
    // does not duplicate it.
    if (state.article.isNotBlank()) {
      val last = items.filterIsInstance<ArticleItem>().lastOrNull()
      if (last?.article != state.article) items += ArticleItem(state.article)
    }
    if (state.phase in setOf(PlacementPhase.EXPERIENCE, PlacementPhase.WORDS, PlacementPhase.QUESTION)) {
      // The key is built from the phase name, round and question, for example "QUESTION:2:5". A
      // state with the same key replaces its item in place, so each phase step keeps a single
      // item.
      val key = "${state.phase}:${state.roundNo}:${state.questionNo}"
      val item = PhaseItem(key, state)
      val index = items.indexOfFirst { it is PhaseItem && it.key == key }
      if (index >= 0) items[index] = item else items += item
    }
    host.viewState.value = current.copy(state = state, items = items)
    // The error is reported only after the view state holds the ERROR state.
    if (state.phase == PlacementPhase.ERROR) host.onError(state.error)
  }

  override fun stopAudio() {
    host.playJob?.cancel()
    host.submitJob?.cancel()
    host.speech.stopAll()
  }

  override suspend fun playCue(url: String?, text: String?, role: String?) {
    if (placementId != host.placementId) return
    if (url == null && text.isNullOrEmpty()) return
    // A "teacher" role picks one speaker. Any other role, or null, picks the other.
    var clip = Clip(url, text ?: "", (text ?: "").any { it.code in 0x4e00..0x9fa5 }, if (role == "teacher") "tina" else "michael", 1f)
    host.playJob?.cancel()
    val owner = host.api.session.owner()
    val id = host.placementId
    val questionNo = host.viewState.value.state?.questionNo
    host.playJob = host.scope.launch { host.playQuestionClip(clip, id, owner, questionNo) }
  }

  override suspend fun say(text: String, meaning: String, immediate: Boolean) {
    if (placementId != host.placementId) return
    host.submitJob?.cancel()
    // Captured before the suspending synthesis call, so later view changes cannot alter it.
    val instant = host.viewState.value.isQuickIdle()
    val owner = host.api.session.owner()
    val cue = localize(text, meaning, host.viewState.value.teacherLanguage)
    val clip = try {
      Clip(url = null, text = cue.main, chinese = cue.chineseMain, speaker = "tina", speed = 1f)
        .let { host.submitPlacementAnswerAudio(it, owner) }
        .takeIf { it.url != null || it.text.isNotBlank() }
    } catch (_: CancellationException) {
      // This rethrows if the caller itself was cancelled. An inner cancellation is treated as a
      // failed synthesis instead.
      currentCoroutineContext().ensureActive()
      null
    } catch (_: Exception) {
      null
    }
    // This is checked again after suspending, because the placement or account may have changed
    // meanwhile.
    if (placementId != host.placementId || !host.api.session.current(owner)) return
    // The SayItem is added even without audio. Its last flag records whether a clip exists.
    host.viewState.value =
      host.viewState.value.copy(
        items = host.viewState.value.items + SayItem(
          prompt = text,
          answer = meaning,
          null,
          clip != null
        )
      )
    if (clip == null || !host.enabled || (mode == PlacementMode.QUICK && !host.isQuickAllowed())) return
    // With immediate set, speech runs inline in the caller. Otherwise it is launched and stored in
    // submitJob, so the next say or stopAudio can cancel it.
    if (immediate) {
      submitAfterDelay(placementId, host, owner, clip, instant)
    } else {
      host.submitJob = host.scope.launch {
        submitAfterDelay(placementId, host, owner, clip, instant)
      }
    }
  }

  override suspend fun playWord(word: String) {
    host.playClip(host.lookupTextAudio(word))
  }

  override suspend fun completed(result: PlacementResult) {
    if (placementId == host.placementId) host.onCompleted(result)
  }

  override suspend fun pause(millis: Long) = delay(millis)

  override suspend fun reviewAudio(): v2.r = host.reviewAudio()

  private companion object {
    private suspend fun submitAfterDelay(
      roundId: Long,
      host: TaskViewModel,
      owner: AccountOwner,
      answer: Clip,
      instant: Boolean
    ) {
      // A launched job may start late, so the round, enabled flag and owner are checked again
      // here.
      if (roundId != host.placementId || !host.enabled || !host.api.session.current(owner)) return
      val phrases = listOf(answer.copy(delayBeforeMs = 100L))
      try {
        if (instant) {
          host.speech.speakAll(phrases, 1f)
        } else {
          // withTimeout throws a CancellationException subtype, which the catch below handles.
          withTimeout(6000L) {
            host.speech.speakAll(phrases, 1f)
          }
        }
      } catch (error: CancellationException) {
        // A timeout or stale cancel is swallowed unless the placement has moved on.
        currentCoroutineContext().ensureActive()
        if (roundId != host.placementId) throw error
      } catch (_: Exception) {
      }
    }
  }
}
