/*
 * Logs a user in and then resets the app around the new account. It first calls the login API. If
 * that succeeds, it clears caches, trackers and analytics session fields and cancels any load job.
 * It then stores the account and rebuilds AppUi from local settings and per-user recovery data.
 */
package app.lesson

import android.Manifest
import android.content.pm.PackageManager
import app.lesson.HomeMode as AppScreen
import app.lesson.LearningViewModel as BookViewModel
import app.review.PracticeSession

private suspend fun LoginCoroutine(
    vm: BookViewModel,
    code: Boolean,
    referralCode: String,
    phone: String,
    secret: String,
): Unit {
    // The context label is "password" when code is true and "code" otherwise. The same code flag
    // is then passed to login.
    val invitationContext = vm.analytics.referral.registrationContext(
        if (code) "password" else "code",
        referralCode,
    )
    // If login throws, nothing below runs, so no state is cleared.
    val account = vm.apiClient.login(
        phone,
        secret,
        code,
        referralCode,
        invitationContext,
    )
    vm.grammarController.reset(false)
    vm.quizAttempts.reset()
    vm.answerCache.clear()
    vm.pendingSpeech.value = null
    vm.explainedKeys.clear()
    vm.completedIds = null
    vm.bookLoader.reset()
    val analytics = vm.analytics
    analytics.referral.acceptedLogin()
    analytics.resetSession(2)
    val session = analytics.session
    // The generation is bumped together with clearing the pending event, session id and last
    // screen.
    session.generation += 1L
    session.pendingEvent = null
    session.sessionId = ""
    session.lastScreen = ""
    vm.pointsTracker.reset()
    vm.analyticsCounter.clear()
    vm.loadJob?.cancel()
    vm.tinaMessages.reset()
    vm.accountSession.accept(account)
    vm.localStore.account(account)
    vm.tinaMessages.foreground()
    // Recovery, reader recovery and the outbox count are all looked up by the new user's id. The
    // microphone flag is read fresh from the RECORD_AUDIO permission.
    val ui = AppUi(
        chinese = vm.localStore.showChinese,
        translationMode = vm.localStore.translationMode,
        rate = vm.localStore.rate,
        phonRate = vm.localStore.phonRate,
        micReady = vm.context().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED,
        theme = vm.localStore.theme,
        uiLanguage = vm.localStore.uiLanguage,
        teacherLanguage = vm.localStore.teacherLanguage,
        user = account.user,
        screen = AppScreen.BOOT,
        recovery = vm.localStore.recovery(account.user.id)?.state,
        reader = vm.localStore.readerRecovery(account.user.id),
        pendingSync = vm.localStore.outbox(account.user.id).size,
        loggedIn = true,
    )
    // The new UI state is applied before resetSession runs.
    vm.updateState(ui)
    vm.resetSession(forgetClient = null)
    return@LoginCoroutine
}

/**
 * The login as the task LoginAction hands to runTask: it runs [LoginCoroutine] with the form's
 * values. [completion] is the continuation slot of the compiled lambda; a new task has none.
 */
internal class LoginRequest(
    private val vm: BookViewModel,
    private val code: Boolean,
    private val referralCode: String,
    private val phone: String,
    private val secret: String,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<Unit>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        LoginCoroutine(vm, code, referralCode, phone, secret)
        // Then, as after a restore, the account's data loads and home opens.
        vm.refreshAccountState(null)
    }
}
