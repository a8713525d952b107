package com.dalrenex.talk.data

/**
 * No catch here, so any failure from request reaches the caller.
 */
internal suspend fun ApiClient.lessonSceneTask(id: Int) =
    request("/api/material-library/lessons/$id/study-scene").asJsonObject
