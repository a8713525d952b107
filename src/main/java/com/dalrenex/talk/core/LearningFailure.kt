/*
 * Exception carrying an error code, optional status and JSON detail.
 */
package com.dalrenex.talk.core

import v2.JsonObject

class LearningFailure(
    val code: String,
    message: String,
    val status: Int? = null,
    val detail: JsonObject? = null
) : Exception(message)
