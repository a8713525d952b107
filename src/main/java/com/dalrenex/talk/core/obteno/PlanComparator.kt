/*
 * Sorts readers whose kind is "chant" before all others, since false orders before true.
 */
package com.dalrenex.talk.core.obteno

private class PlanComparator : Comparator<PhonReader> {
    override fun compare(a: PhonReader, b: PhonReader): Int = compareValues(a.kind != "chant", b.kind != "chant")
}
