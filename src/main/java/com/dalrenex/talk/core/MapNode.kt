/*
 * Describes one map entry: key, kind, title, section and optional books.
 */
package com.dalrenex.talk.core

data class MapNode(val key: String, val kind: MapKind, val title: String, val section: String, val book: ShelfBook? = null, val books: List<ShelfBook> = emptyList())
