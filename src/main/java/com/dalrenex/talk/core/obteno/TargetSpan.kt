/*
 * Holds a span as start and end integers.
 */
package com.dalrenex.talk.core.obteno

data class TargetSpan(val start: Int, val end: Int)
