/*
 * Lists what RewardsController needs from its surroundings: account and date, the stored queue of
 * pending study days, feedback, shared week state and suspending server requests.
 */
package com.dalrenex.talk.core.weekly

import v2.r

interface RewardsHost {
    fun loggedIn(): Boolean
    fun owner(): String
    fun today(): String
    fun coins(): Int?
    fun level(): Int
    fun pendingStudyDays(): List<String>
    fun savePendingStudyDays(days: List<String>)
    fun markLocalStudied()
    fun toast(message: String)
    fun sound(name: String)
    fun setClaimable(canClaim: Boolean)
    fun setWeek(week: WeekGoal?)
    fun homeVisible(): Boolean
    fun capabilities(): String
    fun updateUser(user: r)

    suspend fun request(action: String): r
    suspend fun request(action: String, params: r): r
    /**
     * Gets the coins just granted and the server's balance, which may be null.
     */
    suspend fun receive(gold: Int, wallet: Int?)
}
