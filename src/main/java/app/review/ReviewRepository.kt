package app.review

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** What a session's loaders read from: the backend's answer (a [LoadResult]) to [path]. */
interface ReviewRepository {
    suspend fun sendSpec(path: String, data: JsonObject?): Any?
}

/** A loaded answer of the backend. */
typealias LoadResult = JsonElement
