package com.dalrenex.talk.data

/**
 * Same endpoint as lessonSceneTask; failures propagate uncaught.
 */
internal suspend fun ApiClient.sourceLessonScene(id: Int) =
    request("/api/material-library/lessons/$id/study-scene").asJsonObject
