/*
 * Pairs a map node with a status string and an optional JSON record.
 */
package com.dalrenex.talk.core

import com.google.gson.JsonObject

data class MapNodeView(val node: MapNode, val status: String, val record: JsonObject?)
