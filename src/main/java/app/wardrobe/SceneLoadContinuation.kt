/*
 * Decodes two bundled JSON assets into one Art. scenes.json yields placements, accessories,
 * per-scene timelines, style rows and frame rows that build the scene cache, and rig.json is
 * parsed by BaboonRig into the rig. The result is stored in artCache and returned.
 */
package app.wardrobe

import app.assets.SvgAssetCache as TelbeVoController
import com.dalrenex.talk.core.wardrobe.BaboonRig
import com.google.gson.JsonParser
import placement.place

/** Loads scenes.json and rig.json from the assets and caches the decoded [Art]. */
internal suspend fun ArtLoader.loadScenes(): Art {
    // 1) scenes.json -> TelbeVoController
    val sceneJson = assets.open("h5/wardrobe/scenes.json").bufferedReader().use { it.readText() }
    val root = JsonParser.parseString(sceneJson).asJsonObject
    // Any schemaVersion other than 1 throws IllegalArgumentException, so loading fails rather than
    // misreading a different layout.
    require(root["schemaVersion"].asInt == 1)

    val placement = root.getAsJsonObject("scenes").entrySet().associate { (id, el) -> id to place(el.asJsonObject) }
    val accessories = root.getAsJsonObject("accessories").entrySet().associate { (id, el) -> id to place(el.asJsonObject) }

    // Timelines are nested: by timeline name, then by scene id, then that scene's playback data.
    val timelines = root.getAsJsonObject("timelines").entrySet().associate { (name, entry) ->
        name to entry.asJsonObject.entrySet().associate { (sceneId, tEl) ->
            val t = tEl.asJsonObject
            sceneId to WardrobeTimeline(
                fps = t["fps"].asDouble,
                duration = t["duration"].asDouble,
                frames = t.getAsJsonArray("frames").map { it.asInt }.toIntArray(),
                reduced = t["reduced"].asInt,
            )
        }
    }

    val rows = root.getAsJsonArray("rows")
        .map { el ->
            val o = el.asJsonObject
            StyleEntry(
                index = o["index"].asInt,
                attrs = o.getAsJsonObject("attrs").entrySet().associate { (k, v) -> k to v.asString },
            )
        }
    // Each entry of frames is itself an array of integers, kept as one IntArray per row.
    val frameRows = root.getAsJsonArray("frames").map { row -> row.asJsonArray.map { v -> v.asInt }.toIntArray() }

    val scenes = TelbeVoController(placement, accessories, timelines, rows, frameRows)

    // 2) rig.json -> RigData
    val rig = assets.open("h5/wardrobe/rig.json").bufferedReader().use {
        BaboonRig.parse(JsonParser.parseReader(it).asJsonObject)
    }

    val art = Art(scenes = scenes, rig = rig)
    // artCache is volatile, so other threads see the finished Art once this write happens.
    artCache = art
    return art
}
