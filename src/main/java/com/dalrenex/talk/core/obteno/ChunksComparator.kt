/*
 * Orders target spans by ascending start; end is ignored, so equal starts tie.
 */
package com.dalrenex.talk.core.obteno

private class ChunksComparator : Comparator<TargetSpan> {
    override fun compare(a: TargetSpan, b: TargetSpan): Int = compareValues(a.start, b.start)
}
