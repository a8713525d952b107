package com.dalrenex.talk

import app.lesson.HomeMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bookshelf job: after a login, the shelf lists the stand-in's groups and books and opens a book's sheet. */
@RunWith(RobolectricTestRunner::class)
class ShelfTest {
    private val phone = "13800138001"

    @Test
    fun theShelfListsGroupsAndBooksAndOpensABookSheet() = withStartedApp { app, backend ->
        app.logInWithCode(backend, phone)
        app.waitUntil { "screen-home" in tags() }
        app.click("我的书架")
        app.waitUntil { "The Little Cat" in texts() }
        assertEquals(HomeMode.BOOKS, app.viewModel.uiState.value.screen)
        assertTrue(listOf("Level 1 · Animals", "Level 2 · My Day", "A Dog at the Park").all { it in app.texts() })
        assertTrue("shelf-book-103" in app.tags())

        // Another group's tab loads that group's books.
        app.click("Level 2 · My Day")
        app.waitUntil { "Good Morning" in texts() }
        assertTrue("The Little Cat" !in app.texts())

        // A book opens its sheet: its title beside the cover, and the study and free-read entries.
        app.clickTag("shelf-book-201")
        app.waitUntil { "shelf-entry-top" in tags() }
        assertTrue("shelf-entry-study" in app.tags() && "shelf-entry-read" in app.tags())
        assertEquals(2, app.texts().count { it == "Good Morning" })
    }
}
