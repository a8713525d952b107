package com.dalrenex.talk.data

import v2.*

/**
 * No catch here, so any failure from request reaches the caller.
 */
internal suspend fun ApiClient.lessonSceneTask(id: Int) =
    request("/api/material-library/lessons/$id/study-scene").f()
