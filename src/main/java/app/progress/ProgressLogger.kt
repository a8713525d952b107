/*
 * Records daily study events into a JSON log kept in the repository's cache, with one object per
 * day keyed by rules.today(), under a key tied to the logged-in user. recordEvent drops empty
 * values, then does one of three things: counts a newly seen lesson title, merges a string list,
 * or adds to a numeric counter. It then trims the log, writes it back and calls onChanged.
 * currentJson and loadNames read the log and its title-to-node map from the same key.
 */
package app.progress

import app.lesson.StudyRepository
import com.dalrenex.talk.core.progress.ProgressRules
import com.dalrenex.talk.core.progress.progNum
import com.dalrenex.talk.core.progress.progStrings
import com.dalrenex.talk.core.progress.progressArray
import com.dalrenex.talk.core.progress.progressObject
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

class ProgressLogger(private val host: StudyRepository, private val rules: ProgressRules, private val onChanged: () -> Unit) {

    /**
     * Resolved on every access, so logging in or out switches which log is read and written. A
     * logged-in user with a null or empty id falls back to the plain "progLog" key.
     */
    private val logKey: String
        get() {
            if (host.isLoggedIn()) {
                val id: CharSequence? = host.currentUserId()
                if (!id.isNullOrEmpty()) return "progLog." + host.currentUserId()
            }
            return "progLog"
        }

    fun recordEvent(field: String, node: String?, value: JsonElement) {
        // Null, empty arrays, numeric zero and empty strings return here without touching the log
        // or calling onChanged.
        if (value is JsonNull) return
        if (value is JsonArray && value.asJsonArray.size() == 0) return
        val isPrimitive = value.isJsonPrimitive
        if (isPrimitive) {
            if (value.asJsonPrimitive.isNumber && value.asDouble == 0.0) return
            if (value.asJsonPrimitive.isString) {
                if (value.asString.isEmpty()) return
            }
        }
        // The key is read once and reused for both the log and its names map.
        val key = logKey
        val log = currentJson()
        // A missing entry for today starts with spoken and nodes at zero and is added to the log
        // before counting.
        val day = log.get(rules.today())?.asJsonObject ?: progressObject("spoken" to 0, "nodes" to 0).also { log.add(rules.today(), it) }
        val cache = host.cache
        if (field == "nodes") {
            val list = day.progStrings("lessons")
            val title = if (isPrimitive && value.asJsonPrimitive.isString) value.asString else null
            // A title already listed today returns early, so repeating a lesson counts nothing and
            // skips onChanged; values that are not strings are always counted.
            if (title != null && title in list) return
            day.addProperty("nodes", day.progNum("nodes") + 1L)
            if (title != null) day.add("lessons", progressArray(list + title))
            if (!node.isNullOrEmpty() && title != null) {
                val names = loadNames()
                names.addProperty(title, node)
                // Only the first 300 keys in the object's order are kept; every key after them is
                // removed before writing.
                names.keySet().toList().drop(300).forEach { names.remove(it) }
                cache.writeProgress("$key.names", names)
            }
        } else if (field in ProgressRules.lists) {
            val current = day.progStrings(field)
            val added = value.asJsonArray.map { it.asString }
            // A union in first-seen order: stored ["a","b"] plus ["b","c"] becomes ["a","b","c"].
            day.add(field, progressArray((current + added).distinct()))
        } else {
            val count = day.progNum(field)
            // Other fields add the value as a long to the stored count, e.g. spoken 3 plus 2
            // becomes 5.
            day.addProperty(field, value.asLong + count)
        }
        // Keeps at most 400 days in the log.
        log.keySet().sortedDescending().drop(400).forEach { log.remove(it) }
        cache.writeProgress(key, log)
        onChanged()
    }

    fun currentJson(): JsonObject = host.cache.readProgress(logKey) ?: JsonObject()
    fun loadNames(): JsonObject = host.cache.readProgress("$logKey.names") ?: JsonObject()
}
