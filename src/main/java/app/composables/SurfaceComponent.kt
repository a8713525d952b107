/*
 * Reads one layout component from JSON: its id, type name, child ids, action names mapped to event
 * names, and binding names mapped to data paths. resolveBinding looks up a binding's path in a
 * supplied value map.
 */
package app.composables

import com.google.gson.JsonObject

class SurfaceComponent(json: JsonObject) {
    val id: String = json["id"].asString
    val component: String = json["component"].asString
    val children: List<String> = json.getAsJsonArray("children")?.map { it.asString } ?: emptyList()
    val actions: Map<String, String> =
        json.getAsJsonObject("actions")?.entrySet()?.associate { (key, value) ->
            key to value.asJsonObject.getAsJsonObject("event")["name"].asString
        } ?: emptyMap()
    val bindings: Map<String, String> =
        json.getAsJsonObject("bindings")?.entrySet()?.associate { (key, value) ->
            key to value.asJsonObject["path"].asString
        } ?: emptyMap()

    /**
     * For bindings title → /t and values /t → Intro, the result is Intro, and a path missing from
     * values gives null.
     */
    fun resolveBinding(binding: String, values: Map<String, String>): String? = values[bindings[binding]]
}
