package com.dalrenex.talk.core

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test

/** Which node of the learning map is current. */
class LearningMapTest {
    /** A placement test newer than every progress moves the map to its level, the first node too. */
    @Test
    fun aNewerPlacementAtTheFirstLevelMovesTheMapBackToItsStart() {
        val nodes = listOf("Unit 1", "Unit 1", "Unit 2").mapIndexed { i, section -> MapNode("review:$i", MapKind.REVIEW, "阶段练习", section) }
        val progress = JsonParser.parseString(
            """{"review:2": {"data": {"jumpAt": "100"}}, "cursor:placement": {"data": {"level": 1, "at": "200"}}}""",
        ).asJsonObject
        assertEquals(listOf("current", "open", "open"), LearningMap.view(nodes, progress).map { it.status })
    }
}
