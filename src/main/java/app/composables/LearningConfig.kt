/*
 * Reads the learning-ui.json asset once at construction and builds typed objects from it. Each
 * entry under surfaces becomes a LearningSurface keyed by its id, with its layout looked up by
 * name in the shared layouts object. The optional loading section becomes a LoadingSpec keyed by
 * stage. Fields read with a bare asString or asBoolean are required, while those read through ?.
 * fall back to defaults.
 */
package app.composables

import android.content.Context
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class LearningConfig(context: Context) {
    val root: JsonObject =
        context.assets.open("learning-ui.json").bufferedReader(Charsets.UTF_8).use { JsonParser.parseReader(it).asJsonObject }
    val surfaces: Map<String, LearningSurface> =
        root.getAsJsonObject("surfaces").entrySet().associate { (id, element) ->
            val surface = element.asJsonObject
            // Platforms are read but not kept.
            surface.getAsJsonArray("platforms")?.mapTo(LinkedHashSet()) { it.asString }
            id to LearningSurface(
                id = id,
                title = surface["title"].asString,
                layout = root.getAsJsonObject("layouts").getAsJsonObject(surface["layout"].asString),
                entries = surface.getAsJsonArray("entries")?.map { item ->
                    val entry = item.asJsonObject
                    LearningEntry(
                        entry["id"].asString,
                        entry["label"].asString,
                        entry["enabled"].asBoolean
                    )
                } ?: emptyList(),
                itemOrder = surface.getAsJsonObject("itemOrder")?.entrySet()?.associate { (key, value) ->
                    key to value.asJsonArray.map { it.asString }
                } ?: emptyMap()
            )
        }
    /**
     * Without a loading section the spec is 1350 ms with no stages, and a missing motionMs alone
     * also defaults to 1350.
     */
    val loading: LoadingSpec = root.getAsJsonObject("loading")?.let { loading ->
        LoadingSpec(
            motionMs = loading.get("motionMs")?.asInt ?: 1350,
            stages = loading.getAsJsonObject("stages")?.entrySet()?.associate { (stage, element) ->
                val value = element.asJsonObject
                // A stage with only a message, for example, gets accent green, skeleton card and
                // empty subtitles.
                stage to LoadingStageSpec(
                    id = stage,
                    accent = value["accent"]?.asString ?: "green",
                    message = value["message"]?.asString ?: "",
                    subtitle = value["subtitle"]?.asString ?: "",
                    subtitleEn = value["subtitleEn"]?.asString ?: "",
                    skeleton = value["skeleton"]?.asString ?: "card"
                )
            } ?: emptyMap()
        )
    } ?: LoadingSpec(1350, emptyMap())

    init {
        // These checks run only after every property above has parsed, so a malformed surface
        // throws before a wrong version is reported.
        require(root["version"].asString == "v0.9")
        require(root["catalogId"].asString == "urn:dalrenex:a2ui:learning:1")
    }
}
