/*
 * Picks where to go back after quick word practice: home when no map key is kept, otherwise that
 * map, so "7" gives "map:7".
 */
package com.dalrenex.talk.core.words

class QuickWordNavigation private constructor(
    val mapBack: String?,
) {
    val home: Boolean
        get() = mapBack == null

    val label: String
        get() = if (home) "回到首页" else "回到地图"

    val screen: String
        get() = mapBack?.let { "map:$it" } ?: "home"

    fun canStart(bookWordCounts: List<Int>): Boolean {
        if (bookWordCounts.isEmpty()) return false
        return bookWordCounts.any { it > 0 }
    }

    companion object {
        const val EMPTY = "这里还没有可以练的单词"

        /**
         * Empty keys become null, so they also mean home.
         */
        fun fromMapBack(mapBack: String?): QuickWordNavigation =
            QuickWordNavigation(mapBack?.takeIf(String::isNotEmpty))
    }
}
