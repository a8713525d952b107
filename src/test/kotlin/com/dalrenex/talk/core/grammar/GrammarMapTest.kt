package com.dalrenex.talk.core.grammar

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test

/** How the grammar map's nodes and its stage quizzes come out of a config. */
class GrammarMapTest {
    private fun node(code: String, band: Any, enabled: Boolean = true) =
        """{"code": "$code", "title": "T$code", "band": ${if (band is String) "\"$band\"" else band}, "enabled": $enabled}"""

    @Test
    fun theBundledMapHasItsRoundQuizAfterTheFirstBand() {
        val nodes = GrammarMap.nodes(GrammarBundle.config())
        assertEquals(listOf("gram:G101", "gram:G102", "gram:G103", "gramrev:G101", "gram:G201"), nodes.map { it.key })
        assertEquals(listOf("入门", "入门", "入门", "入门", "进阶"), nodes.map { it.section })
        assertEquals(listOf("This is ...", "I like ...", "a / an"), nodes[3].from.map { it.get("title").asString })
    }

    @Test
    fun roundsEndAtFiveAtABandChangeAndOnlyThreeOrMoreGetAQuiz() {
        val config = JsonParser.parseString(
            """{"bands": {"a": "A", "b": "B"}, "nodes": [${(1..7).joinToString(",") { node("A$it", "a") }}, ${node("B0", "b", false)}, ${node("B1", "b")}, ${node("B2", "b")}]}""",
        ).asJsonObject
        val nodes = GrammarMap.nodes(config)
        // Seven in one band: a quiz after the first five (keyed by the first), none after the last two.
        assertEquals(
            listOf("gram:A1", "gram:A2", "gram:A3", "gram:A4", "gram:A5", "gramrev:A1", "gram:A6", "gram:A7", "gram:B1", "gram:B2"),
            nodes.map { it.key },
        )
        assertEquals(listOf("A", "B"), nodes.filter { it.key in setOf("gramrev:A1", "gram:B1") }.map { it.section })
    }
}
