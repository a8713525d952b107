/*
 * Tells the server that a tutor review record is complete and applies the reply to the host only
 * if the host's owner is still the one this job was created for.
 */
package app.tutor.review

import com.dalrenex.talk.core.tutorreview.TutorClass
import v2.JsonObject

class CompleteTutorReviewCoroutine(private val cache: TutorReviewFlow, private val tutorClass: TutorClass, private val expectedOwner: String) {
    suspend fun complete() {
        // Any failure of the post is absorbed here, so completion failing leaves the host
        // unchanged.
        val completeResponse = runCatching {
            cache.host.postTyped("/api/ai-learning/tutor-review/" + tutorClass.recordId + "/complete", JsonObject())
        }
        if (completeResponse.isSuccess) {
            val res = completeResponse.getOrThrow()
            // A reply that arrives after the owner has changed is dropped rather than applied to
            // the new owner.
            if (expectedOwner == cache.host.owner()) {
                cache.host.applyOptions(res)
            }
        }
    }
}
