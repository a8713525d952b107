/*
 * Connects one LearningViewModel to several feature host interfaces: speech parts, coin rewards,
 * invitations, membership, rewards and reminders. Most methods read session.stateHolder.value or
 * replace it with a modified copy through updateState. Persistent data goes to session.localStore
 * under feature and key pairs. The constructor's kind picks the behaviour of a few methods, such
 * as readiness, clock, owner key, login check, stop and follower playback. Coroutine work is
 * launched in the view model's scope, so it is cancelled together with that scope.
 */
package app.lesson

import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.viewModelScope
import app.audio.AudioCache
import app.audio.Clip
import app.speech.toSpeechItem
import app.ixnevia.PartClipAction
import app.ixnevia.PartHighlighter
import app.ixnevia.PopupScopeSnapshot as PopupToken
import app.ixnevia.SpeechPartSpeaker
import com.dalrenex.talk.core.Account
import com.dalrenex.talk.core.BookTeacherSpeech
import com.dalrenex.talk.core.LearningFailure
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.bookreport.ReportWord
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.home.ReminderAccount
import com.dalrenex.talk.core.home.ReminderHistory
import com.dalrenex.talk.core.home.ReminderHost
import com.dalrenex.talk.core.home.ReminderPlayback
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.invitations.InvitationStorage
import com.dalrenex.talk.core.membership.MembershipHost
import com.dalrenex.talk.core.membership.MembershipHttpFailure
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.weekly.CoinRewardHost
import com.dalrenex.talk.core.weekly.RewardsHost
import com.dalrenex.talk.core.weekly.WeekGoal
import com.dalrenex.talk.core.words.MemoryWord
import com.dalrenex.talk.core.words.learnedMirror
import com.dalrenex.talk.core.words.wordKey
import com.dalrenex.talk.data.Outbox
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * kind is only read in when-expressions. Values 1, 3, 5, 9 and 13 have their own branches in some
 * methods, and every other value takes the else branch.
 */
class StudyHostAdapter(val session: LearningViewModel, private val kind: Int) : SpeechPartSpeaker, CoinRewardHost, InvitationStorage, MembershipHost, RewardsHost, ReminderHost {
override fun generation(): Long = session.generation
/** The map chest may open: kind 5 with the view model active on a map screen. */
fun isReady(): Boolean = isObtenoOrMapMode()
val viewModel: LearningViewModel get() = session
/** A chest record is saved like any progress and shown on the map at once. */
fun saveRecord(record: ProgressRecord) { saveProgress(record); session.syncProgress() }
/**
 * The host counts as hidden whenever the session is not active.
 */
override fun hidden(): Boolean = !session.isActive
/**
 * True if any one of three overlays is up: autoPlay2, a purchase in progress, or the open message
 * panel.
 */
override fun modalVisible(): Boolean = session.autoPlay2 || session.pointsTracker.isPurchasing() || session.tinaMessages.ui.value.open
fun lastGeneration(): Long? = session.generation
/**
 * Kind 5 needs an active session and one of the three map screens. Every other kind ignores
 * isActive and accepts only READER or LEARNING, so kind 2 on MAP gives false.
 */
fun isObtenoOrMapMode(): Boolean = when (kind) { 5 -> session.isActive && session.stateHolder.value.screen in setOf(HomeMode.MAP, HomeMode.GRAMMAR_MAP, HomeMode.OBTENO_MAP)
                else -> session.stateHolder.value.screen in setOf(HomeMode.READER, HomeMode.LEARNING) }
/**
 * Evicts this URL's audio under the current cache owner. When cacheKey returns null, nothing is
 * removed. The removal holds cache.lock, so it cannot interleave with other code that takes the
 * same lock.
 */
fun rememberUrl(url: String) { val tracker = session.clipAudioCache
        val owner = session.cacheOwner()
        val key = tracker.cacheKey(url)
        if (key != null) { val cache = tracker.cache as AudioCache
                           synchronized(cache.lock) { cache.removeEntry(AudioCache.cacheKey(owner, key)) } } }
/**
 * History lives under feature "home". A stored value that is not a JSON object reads as null.
 */
override fun readHistory(key: String): JsonObject? = session.localStore.feature("home", key) as? JsonObject
override fun writeHistory(key: String, value: ReminderHistory) { session.localStore.feature("home", key, Gson().toJsonTree(value)) }
/**
 * Kind 3 uses time since boot rather than wall-clock time. Values from the two clocks cannot be
 * compared with each other.
 */
override fun now(): Long = when (kind) { 3 -> SystemClock.uptimeMillis()
                else -> System.currentTimeMillis() }
/**
 * The returned lambda cancels the job. Calling it before the delay elapses keeps the action from
 * running, and cancelling the view model scope does the same.
 */
override fun schedule(delay: Long, action: () -> Unit): () -> Unit { val job = session.viewModelScope.launch { delay(delay); action() }; return { job.cancel() } }
override fun sound(kind: String) { session.playFeedbackSound(kind) }
/**
 * True only when the animator duration scale is exactly 0. A missing setting defaults to 1, which
 * means motion is not reduced.
 */
override fun reducedMotion(): Boolean = Settings.Global.getFloat(session.appContext().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f
override fun uiLanguage(): String = session.stateHolder.value.uiLanguage
/**
 * Copies up to five keys into a deep copy of shopState, or into a new object if there is none.
 * Other shop keys stay as they were, and keys missing from data are skipped. walletCoins takes
 * coinBalance unless it is absent or JSON null. For example, {"coinBalance":12} sets both the shop
 * entry and walletCoins to 12.
 */
override fun updateUser(data: JsonObject) { val shopState = (session.stateHolder.value.shopState?.deepCopy() ?: JsonObject()).apply { listOf("level", "levelProgress", "growthValue", "levelNextValue", "coinBalance").forEach { key -> data.get(key)?.let { add(key, it.deepCopy()) } } }
        session.updateState(session.stateHolder.value.copy(shopState = shopState, walletCoins = data.get("coinBalance")?.takeIf { it !is JsonNull }?.asDouble ?: session.stateHolder.value.walletCoins)) }
override fun setCoins(coins: Double) { session.updateState(session.stateHolder.value.copy(walletCoins = coins)) }
/**
 * Does nothing without a user. The raw JSON is deep-copied, so the previous state object is never
 * mutated. The updated user is also persisted with the signed-in account, if there is one.
 */
override fun setWecomAdded(added: Boolean) { val user = session.stateHolder.value.user ?: return
        val value = (user.raw ?: JsonObject()).deepCopy().apply { addProperty("wecomAdded", added) }
        val updated = user.copy(raw = value)
        session.updateState(session.stateHolder.value.copy(user = updated))
        session.accountSession.account?.let { account -> session.localStore.account(account.copy(user = updated)) }
 }
override fun setWeek(goal: WeekGoal?) { session.updateState(session.stateHolder.value.copy(weekGoal = goal)) }
/**
 * Reads the list stored for the signed-in user's id. Decoding is done by
 * LearningViewModel.parseStudyDays.
 */
override fun pendingStudyDays(): List<String> = LearningViewModel.parseStudyDays(session.localStore.feature(session.accountSession.account?.user?.id.orEmpty(), "pendingStudyDays"))
/**
 * Without an account nothing is saved.
 */
override fun savePendingStudyDays(days: List<String>) { val id = session.accountSession.account?.user?.id ?: return
        session.localStore.feature(id, "pendingStudyDays", Gson().toJsonTree(days)) }
/**
 * Returns the ISO year-month-day local date in the default time zone. markLocalStudied appends
 * this key.
 */
override fun today(): String = LocalDate.now().toString()
override fun audioSource(): String = session.audioSource
override fun autoSpeak(): Boolean = session.stateHolder.value.autoSpeak
fun readProgress(key: String): JsonObject? = session.localStore.feature("progress", key) as? JsonObject
fun writeProgress(key: String, value: JsonObject) { session.localStore.feature("progress", key, value) }
/**
 * Only words whose memory box is below 1 change; a missing entry counts as 0. Given words with box
 * 0 and box 2, only the first changes. A word with no local entry takes the learned mirror whole.
 * An existing entry is copied positionally with the word, its lesson id, 1 and false, plus the
 * mirror's due and at. Memory is saved, the English words are added to the "learned" list, and a
 * remote sync runs only for a signed-in, non-demo user.
 */
fun markWordsLearned(words: List<ReportWord>) { val repo = session.bookRepository2
        val id = repo.host.currentUserId()
        val memory = repo.host.loadWordMemory(id)
        val changes = words.filter { (memory[wordKey(it.en)]?.box ?: 0) < 1 }
        if (changes.isNotEmpty()) { val learned = memory.toMutableMap()
        changes.forEach { item ->
        val remote = learnedMirror(MemoryWord(item.en, item.zh, lessonId = item.lessonId), false)
        val local = memory[wordKey(item.en)]
        learned[wordKey(item.en)] = if (local == null) remote else local.copy(item.en, item.lessonId, 1, false,
            remote.due,
            remote.at)
 }
        repo.host.saveWordMemory(id, learned)
        repo.host.saveProgressList("learned", changes.map { it.en })
        // The owner is captured before launching, so the sync is tied to the account that made the
        // change.
        if (id != null && !session.stateHolder.value.demo) { val owner = session.accountSession.owner(); session.viewModelScope.launch { session.syncWordMemory(owner, changes) } }
 } }
/**
 * Demo mode writes under "demo". Otherwise, with no account, the method returns without saving. In
 * demo mode the record is kept locally only: it is not queued, pendingSync is 0 and no flush
 * happens. Otherwise the record joins the outbox under a random UUID, pendingSync becomes the
 * outbox size, and a flush starts.
 */
fun saveProgress(record: ProgressRecord) { val id = if (session.stateHolder.value.demo) "demo" else session.accountSession.account?.user?.id ?: return
        val store = session.localStore
        val progress = store.progress(id)
        val entry = progress.obj(record.key)
        // a record that is already done is never overwritten
        if (entry != null && entry.boolean("done")) return
        progress.add(record.key, Gson().toJsonTree(record))
        store.progress(id, progress)
        val outbox = if (session.stateHolder.value.demo) store.outbox(id) else store.outbox(id) + Outbox(UUID.randomUUID().toString(), record)
        if (!session.stateHolder.value.demo) { store.outbox(id, outbox) }
        session.updateState(session.stateHolder.value.copy(progress = progress, pendingSync = if (session.stateHolder.value.demo) 0 else outbox.size))
        if (!session.stateHolder.value.demo) { session.flushOutbox(false) }
        // A finished study item makes today a study day of the weekly goal.
        if (record.done) session.checkIn() }
fun logWordError(error: Throwable) { Log.w("IxneVia", "[words] word card: ${error.message}") }
/**
 * Prefers the account id and falls back to "demo" only in demo mode; otherwise it does nothing.
 * toSet drops duplicates, so marking the same day twice stores it once.
 */
override fun markLocalStudied() { val id = session.accountSession.account?.user?.id ?: if (session.stateHolder.value.demo) "demo" else return
        session.localStore.feature(id, "studyDays", Gson().toJsonTree((session.getStudyDays() + today()).toSet().toList())) }
override fun capabilities(): String = "obteno_v3"
/**
 * A LearningFailure with an HTTP status becomes a MembershipHttpFailure carrying that status and
 * its message, or an empty string if there is none. Without a status it is rethrown as is. Other
 * exceptions pass through unchanged.
 */
override suspend fun request(path: String): JsonObject = try { session.apiClient.request(path).asJsonObject } catch (cause: LearningFailure) {
                                                             throw when (val status = cause.status) { null -> cause
                                                                                                      else -> MembershipHttpFailure(status, cause.message.orEmpty()) }
                                                         }
override fun launch(action: suspend CoroutineScope.() -> Unit) { session.viewModelScope.launch { action() } }
override fun isHomeReady(): Boolean = session.isLearningWordAnswered()
override fun homeVisible(): Boolean = session.stateHolder.value.screen == HomeMode.HOME
override fun stopAll() { session.resetSession(refresh = true) }
override fun user(): JsonObject? = session.stateHolder.value.user?.raw
/**
 * The owner is captured before the network call. If the account changes while me() runs, a
 * CancellationException is thrown, so the reply is never stored for the wrong account. Otherwise
 * the old token is saved with the new user, and the raw JSON is returned, or an empty object.
 */
override suspend fun refresh(): JsonObject { val owner = session.accountSession.owner()
            val user = session.apiClient.me()
            if (!session.accountSession.current(owner)) throw CancellationException()
            session.localStore.account(Account(owner.token, user))
            session.updateState(session.stateHolder.value.copy(user = user))
            return user.raw ?: JsonObject() }
/**
 * Referral data is kept under "global"/"referral". A value that is not an object loads as null.
 */
override fun load(): JsonObject? = session.localStore.feature("global", "referral") as? JsonObject
override fun reminder() { session.shopReminder.render() }
override fun save(data: JsonObject?) { session.localStore.feature("global", "referral", data) }
override fun catalog(): JsonObject? = session.stateHolder.value.shopState
/**
 * Returns 0 when there is no shop state or no level.
 */
override fun level(): Int = session.stateHolder.value.shopState?.int("level") ?: 0
/**
 * toInt truncates, so 12.9 coins reports as 12.
 */
override fun coins(): Int? = session.stateHolder.value.walletCoins?.toInt()
override fun setClaimable(value: Boolean) = Unit
/**
 * Any language other than "en" is marked Chinese. The result is the resolved clip's URL, which may
 * be null.
 */
override fun teacherLine(text: String, language: String): String? = session.clock2.resolveClip(Clip(url = null, text = text, chinese = language != "en", speaker = "tina", speed = 1f)).url
override suspend fun teacherLinesReady() = Unit
fun units() = session.bookRepository2.bookUnits()
/**
 * Returns false when there is no current word. Otherwise it plays the first speech item of that
 * word's model.
 */
override fun speakBookWord(text: String, onStart: PartClipAction, onWord: PartHighlighter): Any? {
        val word = session.currentWord ?: return false; return session.checkAndPlayAudio(BookTeacherSpeech.wordModel(word).first().toSpeechItem(null), onStart, onWord) }
override fun speakTeacherLine(text: String, onStart: PartClipAction, onWord: PartHighlighter): Any? = session.checkAndPlayAudio(Clip(url = null, text = text, chinese = true, speed = 1f, systemRateFactor = 0.92f), onStart, onWord)
override fun coinBalance(): Double? = when(kind){3->session.stateHolder.value.walletCoins  else->session.stateHolder.value.walletCoins}
/**
 * The revision prefix changes the string when the revision changes, even for the same user; for
 * example, "3:u1" becomes "4:u1".
 */
override fun account(): String? = session.accountSession.account?.let { "${session.accountSession.revision}:${it.user.id}" }
/**
 * Quiet only when nothing is playing, capture is idle and recognition is off.
 */
override fun quiet(): Boolean = !session.stateHolder.value.playing && session.stateHolder.value.capture==RecordingPhase.IDLE && !session.stateHolder.value.recognizing
suspend fun fetchAccountData(path: String): JsonObject { val account = session.apiClient.request(path); return account.asJsonObject }
/**
 * Kind 5 joins revision, user id (or "anonymous") and the demo flag, for example "2:u1:false".
 * Kinds 13 and 1 use the progress key. Others prefer the answer session's owner key and fall back
 * to the progress key.
 */
override fun owner(): String = when(kind){5->"${session.accountSession.revision}:${session.accountSession.account?.user?.id ?: "anonymous"}:${session.stateHolder.value.demo}"
                                                     13->session.bookRepository2.host.progressKey()
                                                     1->session.bookRepository2.host.progressKey()
                                                     else->session.answerSession?.getOwnerKey() ?: session.bookRepository2.host.progressKey()}
/**
 * Only kind 9 treats a demo session as logged out.
 */
override fun loggedIn(): Boolean = when(kind){9->session.accountSession.account != null && !session.stateHolder.value.demo
                                               else->session.accountSession.account != null}
override fun ownerRevision(): Long = session.accountSession.revision
override fun reminderAccount(): ReminderAccount? = session.accountSession.account?.let { ReminderAccount(it.user.id, session.accountSession.revision.toString()) }
override suspend fun request(path: String, body: JsonObject): JsonObject { val operation = session.apiClient.request(path, body); return operation.asJsonObject }
override fun activated(): Boolean = session.autoAdvance
/**
 * Does nothing when invalid. When valid it clears mapTried, then takes the first active item of
 * answerSession and audioState, in that order. The item must have a current value, be the current
 * controller, or have a controller that shows a popup.
 */
override fun afterRenewed(valid: Boolean) { if (valid) { session.updateState(session.stateHolder.value.copy(mapTried = emptyList()))
        val owner = listOfNotNull(session.answerSession, session.audioState).firstOrNull { item -> if (!item.isActive()) false else item.currentValueIfActive() != null || item === session.controllerHolder.value || item.controller === session.speechPlayer && session.speechPlayer.currentPopupView() != null ||
item.controller === session.bookRepository2.popup && session.bookRepository2.popupState() != null
 }
        // A token is created only if loadVersion + 1 equals generation() + 1. For example,
        // loadVersion 4 and generation 4 give a token (id, 5, 4), while generation 3 gives none.
        // The resume passes the owner only when a token was made.
        val token = owner?.let { item -> val next = session.loadVersion + 1L
                                         // Locking the item makes the check of pending and its
                                         // assignment one step for any code that locks the same
                                         // item.
                                         synchronized(item) { if (item.isActive() && item.pending == null && !item.applied && next == item.generation() + 1L) {
        PopupToken(item.id, next, item.generation()).also { item.pending = it
                                                       item.committedToken = next }
 } else { null }
 } }
        session.resumeWith(AccountRestorer(session, if (owner == null || token == null) null else owner, token), true)
 } }
/**
 * The session is reset first, and the generation is read after the reset. The lazy start lets
 * activeJob be assigned before the job begins. The returned handle carries that generation and
 * cancels the job.
 */
override fun playFile(source: String, onStarted: () -> Unit): ReminderPlayback { session.resetSession(refresh = true)
        val generation =  session.generation
        val job = session.viewModelScope.async(start = CoroutineStart.LAZY) { session.playReminderAudio(source, generation, onStarted) }.also { session.activeJob = it
        it.start() }
        return ReminderPlayback(generation) { job.cancel(CancellationException()) } }
/**
 * Kind 1 stops only when lastSavedAt equals the current generation. Other kinds reset the session.
 */
override fun stop() { when(kind){1->{if (session.lastSavedAt == session.generation) { session.audioPlayer.stopAll()
                                                                                                                 session.updateState(session.stateHolder.value.copy(playing = false)) }}
                      else->session.resetSession(refresh = true)}}
override fun toast(message: String) { session.showMessage(message) }
override suspend fun receive(coins: Int, growth: Int?) { session.coinRewards.receive(coins.toDouble(), growth?.toDouble()) }

    /**
     * For kind 13 the owner is captured, the session is reset and the generation is read. Playback
     * continues only while both the account and isCurrent hold. The result is true only if the
     * caller is still current and the generation is unchanged. Cancellation is rethrown, and other
     * errors give false. finally clears playing only for the same generation, so a newer
     * playback's flag is kept.
     */
    suspend fun playFollower(url: String?, text: String, chinese: Boolean, rate: Float, fromSeconds: Double, isCurrent: () -> Boolean): Boolean = when (kind) {
            13 -> { val owner = session.accountSession.owner()
            session.resetSession(refresh = true)
                    val generation = session.generation
            if (!isCurrent()) { false }
            else {
                session.updateState(session.stateHolder.value.copy(playing = true))
                try { session.audioPlayer.speakAll(listOf(Clip(url, text, chinese, speed = 1f, systemRateFactor = rate, fromSeconds = fromSeconds)), 1f, shouldContinue = { session.accountSession.current(owner) && isCurrent() })
                                        isCurrent() && generation == session.generation
                                    } catch (cause: CancellationException) { throw cause
                } catch (cause: Exception) { false
                } finally { if (generation == session.generation) { session.updateState(session.stateHolder.value.copy(playing = false)) } }
            }
        }
            else -> { val answer = session.answerSession
                    if (answer != null) { session.playInAnswer(answer, url, text, chinese, rate, fromSeconds, isCurrent) }
                    else if (!isCurrent()) { false }
                    else { session.playClip(url, text, chinese, rate, fromSeconds) && isCurrent() }
        }
        }
}
