/*
 * Groups a key, a ShelfBook list and a section that defaults to empty.
 */
package com.dalrenex.talk.core

data class ReviewContext(val key: String, val books: List<ShelfBook>, val section: String = "")
