/*
 * Loads a lesson in sequence: it fetches the unit and map progress, chooses the lesson index, then
 * fetches and checks the matching learning flow. It builds the task queue and word pool from the
 * plan, and for lesson 2 also loads the previous unit's pictures. isCurrentRun(requestId) is
 * checked after the first requests and again before switching to IDLE, so results from a
 * superseded request stop there. Any exception goes to reportError with the same requestId.
 */
package app.obteno.ui

import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.obteno.Obteno
import com.dalrenex.talk.core.string
import java.net.URLEncoder

internal suspend fun LessonSession.lessonLoadCoroutine(unitCode: String, version: String, requestId: Long, lesson: Int?, reviewRound: Boolean) {
    try {
        val unitResponse = requestServer(
            "/api/obteno/units/${URLEncoder.encode(unitCode, "UTF-8")}?version=${URLEncoder.encode(version, "UTF-8")}&clientCapabilities=obteno_v3",
            null
        )
        currentUnit = Obteno.pictures(Obteno.parseUnit(unitResponse.asJsonObject))
        val progressResponse = requestServer("/api/ai-learning/map-progress", null)
        progressByKey = parseProgress(progressResponse)
        if (pendingLessons.isNotEmpty()) savedAccountId = account
        // A superseded request returns here before lesson selection, though currentUnit and
        // progressByKey are already overwritten.
        if (!isCurrentRun(requestId)) return@lessonLoadCoroutine

        val unit = currentUnit!!
        // A review unit always uses index 0. Otherwise a requested lesson is kept only if it is 1
        // to 3 and open, so lesson 4, or a locked lesson 2, falls back to nextLesson.
        lessonIndex = if (unit.review) {
            0
        } else {
            val requested = lesson
            if (requested != null && requested in 1..3 && Obteno.lessonOpen(unit, requested, progressByKey, host.obtenoSettings)) {
                requested
            } else {
                Obteno.nextLesson(unit, progressByKey, host.obtenoSettings)
            }
        }
        val flowCode = if (unit.review) {
            "obteno-review"
        } else {
            // lessonIndex is 1-based here, so lesson 2 maps to "obteno-practice".
            listOf("obteno-learn", "obteno-practice", "obteno-read")[lessonIndex - 1]
        }
        val flowResponse = requestServer("/api/learning-flows/$flowCode?runtime=1", null)
        lessonConfig = flowResponse.asJsonObject
        // The flow must echo the requested code and carry a config object, or the load ends in
        // reportError.
        if (lessonConfig!!.string("code") != flowCode || lessonConfig!!.obj("config") == null) {
            throw IllegalStateException("学习流程加载失败，请重试")
        }
        loadedUnit = Obteno.select(lessonConfig!!, unit)
        val plan = Obteno.plan(loadedUnit!!, lessonIndex, lessonConfig!!, rng, reviewRound)
        // Clearing first means the queue and pool hold only this plan's items.
        taskQueue.clear()
        taskQueue.addAll(plan.first)
        wordPool.clear()
        wordPool.addAll(plan.second)

        Obteno.groups(loadedUnit!!).size
        practiceUnit = null
        if (lessonIndex == 2) {
            // The unit index is fetched once and kept in pendingLessons for later loads.
            if (pendingLessons.isEmpty()) {
                val index = requestServer("/api/obteno/units?clientCapabilities=obteno_v3", null)
                pendingLessons = index.asJsonObject.arrayObjects("units").map { Obteno.parseUnit(it) }
            }
            Obteno.previousUnit(unit, pendingLessons, host.obtenoSettings)?.let { previous ->
                // The previous unit's pictures are optional; a failed load is ignored.
                try {
                    val response = requestServer(
                        "/api/obteno/units/${URLEncoder.encode(previous.id, "UTF-8")}?version=${URLEncoder.encode(previous.version, "UTF-8")}&clientCapabilities=obteno_v3",
                        null
                    )
                    practiceUnit = Obteno.pictures(Obteno.parseUnit(response.asJsonObject))
                } catch (ignored: Exception) {
                }
            }
        }
        if (!isCurrentRun(requestId)) return@lessonLoadCoroutine
        // The state becomes IDLE only after the queue is filled, and processNextTask then starts
        // the first task.
        state = SessionState.IDLE
        processNextTask()
    } catch (error: Exception) {
        reportError(error, requestId)
    }
}
