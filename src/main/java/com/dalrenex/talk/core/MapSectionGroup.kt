package com.dalrenex.talk.core

/**
 * Only foldKind and foldCopy have defaults; every other field must be given.
 */
data class MapSectionGroup(val name: String, val names: List<String>, val nodes: List<MapSectionNode>, val chestKey: String, val chestState: String, val done: Boolean, val skipped: Boolean, val later: Boolean, val fold: Boolean, val foldKind: String = "", val foldCopy: String = "")
