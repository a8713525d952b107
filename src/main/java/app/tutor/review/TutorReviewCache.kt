/*
 * Caches today's tutor review response for the current user and controls how often it is
 * refetched. fetchTodayReview() shares one in-flight request among callers, and it tags each
 * request with a generation number so late replies are ignored. refreshClassesIfChanged(), called
 * by the polling loop, pushes a new state only when the "classes" part of the response differs.
 * All cached fields are reset when the user key changes.
 */
package app.tutor.review

import app.lesson.StudyHostAdapter
import app.lifecycle2.ContextScope
import coroutine.AsyncResult
import coroutine.Job
import coroutine.async
import v2.JsonObject

class TutorReviewCache constructor(val api: StudyHostAdapter, val store: ContextScope) {
    var cachedResponse: JsonObject? = null
    var lastSuccessTime: Long = 0
    var lastAttemptTime: Long = 0
    var inFlight: AsyncResult<JsonObject?>? = null
    /**
     * Incremented on every user switch and every new request; a reply whose number no longer
     * matches is discarded.
     */
    var generation: Long = 0
    var pendingRequest: Job? = null
    var userKey: String = ""

    suspend fun fetchTodayReview(): JsonObject? {
        val key = api.session.bookRepository2.keyStore.currentUserKey()
        // A different user makes every cached field meaningless, so all are cleared before any
        // check below.
        if (userKey != key) {
            generation = generation + 1;
            userKey = key
            cachedResponse = null
            lastSuccessTime = 0L
            lastAttemptTime = 0L
            inFlight = null
        }
        // When refreshing is not allowed, callers get the pending request's result, or null;
        // cachedResponse is not returned here.
        if (!canRefresh()) return inFlight?.await()
        val now = System.currentTimeMillis()
        if (inFlight != null) return inFlight?.await()
        // lastAttemptTime is set only on failure, so a failed request blocks new attempts for 30
        // seconds. At this point inFlight is null, so such calls return null.
        if (lastAttemptTime > 0 && now - lastAttemptTime < 30000L) return inFlight?.await()
        val req = generation + 1
        generation = req
        val deferred = store.async {
            try {
                val t = api.fetchAccountData("/api/ai-learning/tutor-review/today") as JsonObject?
                val now = System.currentTimeMillis()
                // A reply is stored only if no newer request started and the user did not change
                // while it was running.
                if (req == generation && key == api.session.bookRepository2.keyStore.currentUserKey()) {
                    cachedResponse = t
                    lastSuccessTime = now
                    t
                } else {
                    null
                }
            } catch (e: Exception) {
                val now = System.currentTimeMillis()
                if (req == generation) lastAttemptTime = now
                null
            } finally {
                // Only the newest request clears inFlight, so an older one finishing cannot drop a
                // newer pending request.
                if (req == generation) inFlight = null
            }
        }
        inFlight = deferred
        return deferred.await()
    }

    fun canRefresh(): Boolean {
        val v = api.session
        val vm = v.accountSession
        val acct = vm.account
        val user = acct?.user
        // Refreshing requires a signed-in user id, plus either a changed user key or a cached
        // success older than two minutes. After a reset, lastSuccessTime is 0, so the age test
        // passes at once.
        return user?.id != null && (
            userKey != v.bookRepository2.keyStore.currentUserKey() ||
            System.currentTimeMillis() - lastSuccessTime > 120000L)
    }

    suspend fun refreshClassesIfChanged(viewVisible: Boolean, unpaused: Boolean) {
        if (!viewVisible || !unpaused || !canRefresh()) return
        val v = api.session
        var current = cachedResponse
        // Cached data from another user is treated as absent, so any fetched result counts as a
        // change.
        if (userKey != v.bookRepository2.keyStore.currentUserKey()) current = null
        val currentClasses = current?.get("classes")?.toString()
        val result = fetchTodayReview()
        if (result == null) return
        val newClasses = result.get("classes")?.toString()
        // Classes are compared as their string forms. An unchanged list skips the state update
        // even if other fields differ.
        if (newClasses != currentClasses) {
            v.updateState(v.stateHolder.value.copy(tutorData = result))
        }
    }
}
