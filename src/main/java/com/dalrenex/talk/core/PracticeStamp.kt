/*
 * Holds one practice outcome: a pass flag with optional score and stars.
 */
package com.dalrenex.talk.core

data class PracticeStamp(val pass: Boolean, val score: Int?, val stars: Int?)
