/*
 * Checks MapProgressMerge.merge on local and server progress objects keyed by record name. The
 * record with the later "at" stamp wins, but a finished state, its stars and the earlier doneAt
 * are kept. On equal stamps the local record stays. Cursor and parts records come through from the
 * server as they are. A review's read lists are united and sorted.
 */
package com.dalrenex.talk.core

import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test

/** How the map's local progress records and the server's are merged. */
class MapProgressMergeTest {
    private fun json(text: String) = JsonParser.parseString(text).asJsonObject

    @Test
    fun theNewerRecordWinsButKeepsWhatWasAchieved() {
        val local = json("""{"book:1": {"at": 200, "done": true, "stars": 3, "data": {"doneAt": 100}}}""")
        val remote = json("""{"book:1": {"at": 300, "done": false, "stars": 1, "data": {"doneAt": 250, "lastAt": 300}}}""")
        val merged = MapProgressMerge.merge(local, remote).getAsJsonObject("book:1")
        // The server's stamp of 300 is newer, so its at and lastAt come through.
        assertEquals(300, merged["at"].asInt)
        // Yet done true, 3 stars and the earlier doneAt of 100 (not 250) are kept from the local
        // record.
        assertEquals(true, merged["done"].asBoolean)
        assertEquals(3, merged["stars"].asInt)
        assertEquals(100, merged.getAsJsonObject("data")["doneAt"].asInt)
        assertEquals(300, merged.getAsJsonObject("data")["lastAt"].asInt)
    }

    @Test
    fun equalStampsKeepLocalAndCursorsAndPartsAreNotMerged() {
        val local = json("""{"map:1": {"at": 5, "stars": 2}, "cursor:book": {"at": 1, "node": "a"}, "parts:x": {"at": 1, "done": true}}""")
        val remote = json("""{"map:1": {"at": 5, "stars": 1}, "cursor:book": {"at": 2, "node": "b"}, "parts:x": {"at": 2, "done": false}}""")
        val merged = MapProgressMerge.merge(local, remote)
        // Both stamps are 5, so local's 2 stars stay.
        assertEquals(2, merged.getAsJsonObject("map:1")["stars"].asInt)
        assertEquals("b", merged.getAsJsonObject("cursor:book")["node"].asString)
        // Unlike book:1 above, the newer server record's done false stands here.
        assertEquals(false, merged.getAsJsonObject("parts:x")["done"].asBoolean)
    }

    @Test
    fun reviewReadsAreUnitedInOrder() {
        val local = json("""{"review:d": {"at": 1, "data": {"read": [3, 1]}}}""")
        val remote = json("""{"review:d": {"at": 2, "data": {"read": [2]}}}""")
        val read = MapProgressMerge.merge(local, remote).getAsJsonObject("review:d").getAsJsonObject("data")["read"].asJsonArray
        // [3, 1] and [2] come out as [1, 2, 3].
        assertEquals(listOf(1, 2, 3), read.map { it.asInt })
    }
}
