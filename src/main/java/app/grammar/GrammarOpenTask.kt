/*
 * Loads a grammar node for the controller. On replay it first records a jump marker in the node's
 * progress. It then builds a GrammarSession bound to a LessonGrammarHost for this request, stores
 * it on the controller and starts it. Any exception goes to onError with the same request id.
 */
package app.grammar

import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.grammar.GrammarNode
import com.dalrenex.talk.core.grammar.GrammarSession
import com.google.gson.JsonObject

class GrammarOpenTask(
    private val replay: Boolean,
    private val controller: GrammarController,
    private val node: GrammarNode,
    private val requestId: Long,
) {
    suspend fun run() {
        try {
            // The active check runs only after a marker was saved, since the save suspends and a
            // reset may arrive meanwhile.
            if (replay && replayProgress()) controller.ensureActive(requestId)
            val session = GrammarSession(
                LessonGrammarHost(controller, requestId),
                node,
            )
            // Stored before start, so a reset during start can find and close it.
            controller.session = session
            session.start()
        } catch (error: Exception) {
            controller.onError(error, requestId)
        }
    }

    // Stores a jump marker for a node that is not finished yet; false when the node is already done.
    private suspend fun replayProgress(): Boolean {
        val existingRecord = controller.host3.buildProgressMap()[node.key] as ProgressRecord?
        if (existingRecord?.done == true) return false
        val existingData: JsonObject? = existingRecord?.data
        // The copy keeps other stored fields and sets jumpAt; done, stars and attempts carry over,
        // or start at 0 for a new record.
        val data: JsonObject = existingData?.deepCopy() ?: JsonObject()
        data.addProperty("jumpAt", controller.host.now())
        controller.host3.saveProgress(
            record = ProgressRecord(
                key = node.key,
                lessonId = existingRecord?.lessonId,
                done = existingRecord?.done == true,
                stars = existingRecord?.stars ?: 0,
                attempts = existingRecord?.attempts ?: 0,
                data = data,
                at = controller.host.now(),
            ),
            report = null,
            true,
            controller.spokenTotal,
        )
        return true
    }
}
