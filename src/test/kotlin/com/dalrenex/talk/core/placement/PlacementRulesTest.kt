package com.dalrenex.talk.core.placement

import com.dalrenex.talk.core.placement.PlacementRules.Round
import org.junit.Assert.assertEquals
import org.junit.Test

/** How the placement test moves between levels and which level it places at. */
class PlacementRulesTest {
    @Test
    fun theStreakMovesTheLevelWithinOneToSixteen() {
        assertEquals(3, PlacementRules.nextLevel(5, 0))
        assertEquals(5, PlacementRules.nextLevel(5, 3))
        assertEquals(16, PlacementRules.nextLevel(15, 9))
        assertEquals(1, PlacementRules.nextLevel(2, 1))
    }

    @Test
    fun theHighestLevelPassedAtEightyPercentPlaces() {
        assertEquals(6.0, PlacementRules.placementLevel(listOf(Round(4, 5, 5), Round(6, 5, 4), Round(8, 5, 2))), 0.0)
        // With no pass, the level below the lowest tried places; with no round there is no level.
        assertEquals(3.0, PlacementRules.placementLevel(listOf(Round(4, 5, 2), Round(5, 5, 1))), 0.0)
        assertEquals(Double.POSITIVE_INFINITY, PlacementRules.placementLevel(emptyList()), 0.0)
    }
}
