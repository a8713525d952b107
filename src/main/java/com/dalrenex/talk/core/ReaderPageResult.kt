/*
 * Pairs a page's latest ReaderScore with its best one.
 */
package com.dalrenex.talk.core

data class ReaderPageResult(val latest: ReaderScore, val best: ReaderScore)
