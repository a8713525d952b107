/*
 * Pairs a praise text with the URL of its clip.
 */
package com.dalrenex.talk.core

data class BookPraiseClip(val text: String, val url: String)
