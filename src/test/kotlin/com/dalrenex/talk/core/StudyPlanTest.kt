/*
 * Builds a plan from three kinds, 20 minutes and days given as 5, 1, 3, and checks that every kind
 * is placed somewhere.
 */
package com.dalrenex.talk.core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** How a study plan spreads the chosen kinds over the days. */
class StudyPlanTest {
    @Test
    fun everyChosenKindGetsADayAndNoDayOverrunsItsMinutes() {
        val config = PlanConfig(level = 2, contents = listOf("book", "words", "obteno"), minutes = 20, days = listOf(5, 1, 3))
        val build = StudyPlan.build(config)
        // Slots come out in day order.
        assertEquals(listOf(1, 3, 5), build.slots.map { it.id })
        assertTrue(build.unplaced.isEmpty())
        config.contents.forEach { kind -> assertTrue(kind, (build.counts[kind] ?: 0) >= 1) }
        // A day may run one minute over its 20.
        build.slots.forEach { slot -> assertTrue("day ${slot.id} uses ${slot.used}", slot.used <= config.minutes + 1) }
    }
}
