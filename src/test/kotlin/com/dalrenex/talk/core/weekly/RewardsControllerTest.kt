/*
 * Runs RewardsController against a Host fake whose lambda answers every request and which logs
 * each path with its body in sent. Its UI callbacks do nothing, so each test asserts on what was
 * sent and on the pending days. week builds a weekly-goal reply with the claimable flag a test
 * chooses. Tests run under runBlocking because request is a suspend call.
 */
package com.dalrenex.talk.core.weekly

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** The rewards controller's guards: what it sends, what it refuses, and what stays pending. */
class RewardsControllerTest {
    private class Host(val answers: (String, JsonObject?) -> JsonObject) : RewardsHost {
        val sent = mutableListOf<Pair<String, JsonObject?>>()
        var pending = listOf<String>()
        override fun loggedIn() = true
        override fun owner() = "u1"
        override fun today() = "2026-12-16"
        override fun coins() = 0
        override fun level() = 0
        override fun pendingStudyDays() = pending
        override fun savePendingStudyDays(days: List<String>) { pending = days }
        override fun markLocalStudied() = Unit
        override fun toast(message: String) = Unit
        override fun sound(name: String) = Unit
        override fun setClaimable(canClaim: Boolean) = Unit
        override fun setWeek(week: WeekGoal?) = Unit
        override fun homeVisible() = true
        override fun capabilities() = ""
        override fun updateUser(user: JsonObject) = Unit
        /**
         * The call is logged after the answer is built, so an answer that throws leaves no entry
         * in sent; the one-argument form is logged with a null body.
         */
        override suspend fun request(action: String): JsonObject = answers(action, null).also { sent += action to null }
        override suspend fun request(action: String, params: JsonObject): JsonObject = answers(action, params).also { sent += action to params }
        override suspend fun receive(gold: Int, wallet: Int?) = Unit
    }

    private fun week(claimable: Boolean) = JsonParser.parseString(
        """{"daysPerWeek":3,"weekStart":"2026-12-14","days":[],"studiedDays":3,"reached":true,"claimed":false,"claimable":$claimable,"reward":30}""",
    ).asJsonObject

    @Test
    fun aGoalOutsideTwoToSevenDaysAndAnUnclaimableWeekSendNothing() = runBlocking {
        val host = Host { _, _ -> week(false) }
        val rewards = RewardsController(host)
        assertFalse(rewards.saveGoal(1))
        assertFalse(rewards.saveGoal(8))
        rewards.loadWeek()
        rewards.claimWeek()
        // Only the week load reaches request: goals of 1 and 8 are refused before sending, and
        // claimWeek sends nothing for the unclaimable week.
        assertEquals(listOf("/api/app-weekly-goal?today=2026-12-16"), host.sent.map { it.first })
    }

    @Test
    fun aPastDayThatTheServerRecordsElsewhereStaysPendingAndStopsTheRetry() = runBlocking {
        // The reply copies the body's observedToday into recordedDate, so whatever past day was
        // retried, the answer says it was recorded as today.
        val host = Host { _, body -> week(false).apply { addProperty("recordedDate", body!!.get("observedToday")?.asString ?: "2026-12-16") } }
        host.pending = listOf("2026-12-01", "2026-12-16")
        RewardsController(host).retryStudyDays()
        assertEquals(1, host.sent.size)
        assertEquals("2026-12-16", host.sent[0].second!!.get("observedToday").asString)
        assertEquals(listOf("2026-12-01", "2026-12-16"), host.pending)
    }

    @Test
    fun aTaskClaimIdOfZeroIsLeftOutAndClaimingStopsWhenNoneIsLeft() = runBlocking {
        var claimed = false
        val host = Host { path, _ ->
            when {
                path.startsWith("/api/app-tasks/date/") -> JsonObject().apply {
                    add("tasks", JsonArray().apply {
                        // claimable flips to false once a claim reply has set claimed, so any
                        // later fetch of the day's tasks has nothing left to claim.
                        add(JsonParser.parseString("""{"id":"t1","claimable":${!claimed},"nextRewardClaimId":"0"}"""))
                    })
                }
                else -> JsonObject().apply { claimed = true; addProperty("awardedCoins", 10) }
            }
        }
        val rewards = RewardsController(host)
        rewards.claimTasks()
        val claims = host.sent.filter { it.first.endsWith("/reward/claim") }
        assertEquals(listOf("/api/app-tasks/instances/t1/reward/claim"), claims.map { it.first })
        // The string "0" from nextRewardClaimId is left out of the claim body, not sent as a zero
        // id.
        assertNull(claims[0].second!!.get("taskRewardClaimId"))
        assertEquals(10, rewards.state.taskReceipt?.coins)
    }
}
