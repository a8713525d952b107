/*
 * Result of a read-through: pass flag, optional score and stars, leaving flag.
 */
package com.dalrenex.talk.core

data class BookThroughStamp(val pass: Boolean, val score: Int?, val stars: Int?, val leaving: Boolean = false)
