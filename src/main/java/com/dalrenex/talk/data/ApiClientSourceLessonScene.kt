package com.dalrenex.talk.data

import v2.*

/**
 * Same endpoint as lessonSceneTask; failures propagate uncaught.
 */
internal suspend fun ApiClient.sourceLessonScene(id: Int) =
    request("/api/material-library/lessons/$id/study-scene").f()
