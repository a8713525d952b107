package com.dalrenex.talk.core

/**
 * Only badge and hint have defaults; every other field must be given.
 */
data class MapSectionGroup(val name: String, val names: List<String>, val nodes: List<MapSectionNode>, val chestKey: String, val chestStatus: String, val chestReady: Boolean, val skipped: Boolean, val later: Boolean, val fold: Boolean, val badge: String = "", val hint: String = "")
