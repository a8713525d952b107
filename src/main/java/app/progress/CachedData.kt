/*
 * Pairs a Gson JSON object with the Long timestamp stored alongside it.
 */
package app.progress

import com.google.gson.JsonObject as r

data class CachedData(
    val data: r,
    val timestamp: Long,
)
