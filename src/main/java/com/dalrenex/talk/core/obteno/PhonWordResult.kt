/*
 * Pairs a PhonWord with a text and a correct flag.
 */
package com.dalrenex.talk.core.obteno

data class PhonWordResult(val word: PhonWord, val text: String, val correct: Boolean)
