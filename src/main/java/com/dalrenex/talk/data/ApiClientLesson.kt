/*
 * Fetches a lesson's scene and optional quiz concurrently and parses them with base.
 */
package com.dalrenex.talk.data

import com.dalrenex.talk.core.LessonParser
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun ApiClient.lesson(id: Int, withQuiz: Boolean) = coroutineScope {
    // A failure in either fetch cancels the other and is rethrown by coroutineScope.
    val scene = async { lessonSceneTask(id) }
    val quiz = if (withQuiz) async { lessonQuizTask(id) } else null
    LessonParser.parse(scene.await(), quiz?.await(), base)
}
