/*
 * Tests ApiClient's shelf and map-progress calls against an in-process Backend started for each
 * test on a port the system picks and stopped after it. Each test logs in first with the SMS code
 * that Backend exposes through lastCode. Book order, lock state and stars come from Backend's
 * bundled shelf and the user's saved records, and saves pass through its merge rule.
 */
package com.dalrenex.talk.data

import com.dalrenex.talk.core.ProgressRecord
import com.google.gson.JsonObject
import java.net.URL
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.backend.Backend

/** The shelf and map-progress calls of the backend client, against the stand-in backend. */
class ApiClientLearningTest {
    private val backend = Backend.start(0)
    private val session = AccountSession()
    private val api = ApiClient(backend.baseUrl(), session)
    private val phone = "13800138000"

    @Before
    fun login() = runBlocking {
        api.requestCode(phone)
        session.accept(api.login(phone, backend.lastCode(phone), false))
    }

    @After
    fun stop() = backend.stop()

    /**
     * Key book:101 is where Backend reads lesson 101's stars and done state, and a done record
     * there is what unlocks the next book.
     */
    private fun record(stars: Int, done: Boolean, at: Long) =
        ProgressRecord("book:101", 101, done, stars, 1, JsonObject(), at)

    @Test
    fun groupsAndBooksListTheShelf() = runBlocking {
        val groups = api.groups()
        assertEquals(listOf("Level 1 · Animals", "Level 2 · My Day"), groups.map { it.name })
        val books = api.books(groups[0])
        assertEquals(listOf(101, 102, 103), books.map { it.lessonId })
        assertEquals(listOf(true, false, false), books.map { it.unlocked })
        assertEquals("先读完《The Little Cat》", books[1].unlockReason)
        assertEquals(4, api.books(groups[1]).size)
        assertNotNull(ImageIO.read(URL(books[0].cover)))
    }

    @Test
    fun savedRecordComesBackAndAnOlderOneDoesNotReplaceIt() = runBlocking {
        api.saveProgress(record(3, true, 2_000))
        assertEquals(3, api.mapProgress().getAsJsonObject("book:101")["stars"].asInt)
        // Older at: merge keeps the stored record, and the incoming one can only raise stars or
        // attempts or set done, so nothing drops.
        api.saveProgress(record(1, false, 1_000))
        val kept = api.mapProgress().getAsJsonObject("book:101")
        assertEquals(2_000L, kept["at"].asLong)
        assertEquals(3, kept["stars"].asInt)
        assertTrue(kept["done"].asBoolean)
    }

    @Test
    fun starsInBooksFollowTheSavedRecord() = runBlocking {
        val group = api.groups()[0]
        assertFalse(api.books(group)[0].learned)
        api.saveProgress(record(2, true, System.currentTimeMillis()))
        val books = api.books(group)
        assertEquals(2, books[0].stars)
        assertTrue(books[0].learned)
        assertTrue(books[1].unlocked)
    }
}
