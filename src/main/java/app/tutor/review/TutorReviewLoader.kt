/*
 * Loads one tutor review class by record id and hands it to the owning flow to run. Today's review
 * list and the map progress are fetched in parallel. The matching record's progress is stored, and
 * only a ready lesson with a review proceeds. Any exception is reported through onError with the
 * request sequence number. finishReview() runs only if loading and the lesson both return normally
 * and the request is still current.
 */
package app.tutor.review

import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.tutorreview.TutorReviewRules
import coroutine.CoroutineScope
import coroutine.async
import v2.JsonElement
import v2.f
import java.util.regex.Pattern

class TutorReviewLoader(private val owner: TutorReviewFlow, private val requestSeq: Long, private val recordId: String) {
    suspend fun load(coroutineScope: CoroutineScope) {
        try {
            val jsonElementAsync = coroutineScope.async { owner.fetchJson("/api/ai-learning/tutor-review/today", null) }
            val progressAsync = coroutineScope.async { owner.fetchJson( "/api/ai-learning/map-progress" , null) }
            val classes = arrayObjects( jsonElementAsync.await().f(), "classes" ).map(TutorReviewRules::parse)
            // A record missing from today's list means the data changed since it was opened, so
            // loading stops with a user-facing message.
            val tutorClass = classes.find { it.recordId == recordId } ?: throw IllegalStateException("\u5916\u6559\u590d\u4e60\u5df2\u7ecf\u66f4\u65b0\uff0c\u8bf7\u56de\u5230\u9996\u9875\u518d\u770b\u770b")
            val progressReady = progressAsync.await() as JsonElement
            val progageRecords = owner.parseProgressNodes(progressReady)
            owner.progressRecord = progageRecords.get( "tutor:" + tutorClass.recordId )
            // Checked after both awaits, so a request superseded during the network calls stops
            // here.
            owner.ensureActive(requestSeq)
            if (tutorClass.status == "pending") {
                // A pending class gets one of two messages, chosen by whether its preparation
                // stage is "audio".
                throw IllegalStateException((if (tutorClass.preparationStage == "audio") "复习语音准备中，系统每半小时更新" else "课后反馈还在生成，系统每半小时检查更新").toString())
            } else {
                if (tutorClass.kind != "lesson" || tutorClass.status != "ready" || tutorClass.review == null) {
                    throw IllegalStateException("外教复习已经更新，请回到首页再看看")
                }
                owner.tutorClass = tutorClass
                val audio = tutorClass.audio
                val hashMap = LinkedHashMap<String, String>()
                for ( (key: String, value: String) in audio.entries ) {
                    // Keeps only keys that start with "zh|" or "en|" and have at least one
                    // character after it, and only https values. "en|hi" is kept, while "en|" and
                    // "fr|hi" are dropped. LinkedHashMap keeps the original order.
                    if (Pattern.compile("^(zh|en)\\|.").matcher(key).find()) {
                        if (value.startsWith("https://", false)) {
                            hashMap.put(key, value)
                        }
                    }
                }
                owner.audioUrls = hashMap
                val review = tutorClass.review!!
                owner.runLesson(review, requestSeq)
            }
        } catch (e: Exception) {
            // Returning here skips finishReview after any failure during loading or the lesson.
            owner.onError(e, requestSeq)
            return
        }
        try {
            owner.ensureActive(requestSeq)
            owner.finishReview()
        } catch (e2: Exception) {
            owner.onError(e2, requestSeq)
        }
    }
}
