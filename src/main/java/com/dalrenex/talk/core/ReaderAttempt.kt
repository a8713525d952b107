/*
 * Ties a ReaderScore to a page, a number and a reference string.
 */
package com.dalrenex.talk.core

data class ReaderAttempt(val page: Int, val number: Int, val reference: String, val result: ReaderScore)
