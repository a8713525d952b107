/*
 * Keeps the rewards state for the weekly study goal, daily task rewards and level-up rewards,
 * changes it through RewardsHost requests, and calls every subscriber after each change.
 * weekPresentation separately turns a WeekGoal into display texts. Each suspending operation takes
 * a Ticket (account plus revision) when it starts and drops its results once the account changes
 * or reset runs. weekWrite counts started week writes, so a response applies only if no newer
 * write began while it was in flight. The saving, weekBusy and taskBusy flags stop a second goal
 * save, week claim or task claim from starting while one runs.
 */
package com.dalrenex.talk.core.weekly

import D2.g_2
import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.string
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import v2.r
import v2.*
import D2.*
import java.net.URLEncoder
import java.util.concurrent.CancellationException

// Builds a request body from key/value pairs; numbers and booleans keep their type, anything else is sent as text.
private fun body(vararg pairs: g_2<String, Any>): r = r().apply {
    pairs.forEach { pair ->
        val k = pair.a
        when (val v = pair.d) {
            is Number -> l(k, v)
            is Boolean -> k(k, v)
            else -> m(k, v.toString())
        }
    }
}

fun weekPresentation(week: WeekGoal, marks: List<String> = emptyList()): GoalPresentation {
    // Labels by position; a week with more than seven days gets empty labels for the extra days.
    val labels = listOf("一", "二", "三", "四", "五", "六", "日")
    val title = "本周目标 · 学 ${week.daysPerWeek} 天"
    // Claimed wins over reached, so a claimed week never shows the reached text.
    val subtitle = when {
        week.claimed -> "本周奖励已领取 🍌 +${week.reward}"
        week.reached -> "目标达成！"
        else -> "还差 ${maxOf(0, week.daysPerWeek - week.studiedDays)} 天 · 达标得 🍌 ${week.reward}"
    }
    val days = week.days.mapIndexed { i, d ->
        val st = if (d.studied) "on" else marks.getOrElse(i) { "" }
        GoalDay(d.date, labels.getOrElse(i) { "" }, st, if (d.studied) "✓" else if (st == "miss") "✕" else "", d.isToday)
    }
    // Rounds half up and caps at 100: 2 of 3 days gives 66.67, so 67; 5 of 4 gives 125, so 100.
    // With daysPerWeek 0 the division yields NaN (toInt gives 0) or Infinity (capped to 100).
    val percent = minOf(100, Math.floor(((week.studiedDays.toDouble() / week.daysPerWeek) * 100.0) + 0.5).toInt())
    val claimLabel = "本周目标达成，领取 🍌 ${week.reward}"
    return GoalPresentation(title, subtitle, days, percent, claimLabel)
}

class RewardsController(private val host: RewardsHost) {
    /**
     * Snapshot taken when an operation starts; current compares it with the live account and
     * revision.
     */
    data class Ticket(val owner: String, val revision: Long)

    /**
     * Lets only the newest loadWeek clear the loading flag.
     */
    private var loadSequence = 0L
    /**
     * Bumped by reset and by an account switch, which makes every older ticket stale.
     */
    private var revision = 0L
    /**
     * Bumped whenever a week write starts; an operation applies its week only if the value is
     * unchanged since its own bump.
     */
    private var weekWrite = 0L
    private var account = host.owner()
    private var value = RewardsState()
    /**
     * A set, so subscribing the same lambda twice keeps one entry.
     */
    private val listeners = mutableSetOf<() -> Unit>()

    /**
     * Reading checks the account first, so after a switch callers get a fresh default state.
     */
    val state: RewardsState get() { ensureOwner(); return value }

    fun subscribe(listener: () -> Unit): () -> Unit {
        listeners += listener
        return { listeners -= listener }
    }

    fun syncClaimable(ready: Boolean) {
        ensureOwner()
        value = value.copy(claimable = ready)
        host.setClaimable(ready)
        emit()
    }

    fun syncWeek(goal: WeekGoal?) {
        ensureOwner()
        // Makes in-flight loads, saves and check-ins skip their now-older week.
        weekWrite++
        applyWeek(goal)
    }

    suspend fun loadWeek() {
        val ticket = ticket()
        // Pending check-ins are sent first; if the account changed meanwhile the load stops.
        retryStudyDays()
        if (!current(ticket)) return
        val startedWrite = ++weekWrite
        val sequence = ++loadSequence
        // Logged out: week cleared and marked loaded, without touching the loading flag.
        if (!host.loggedIn()) return applyWeek(null)
        value = value.copy(loading = true)
        emit()
        try {
            val goal = WeekGoal.parse(host.request("/api/app-weekly-goal?today=${host.today()}"))
            if (current(ticket) && startedWrite == weekWrite) applyWeek(goal)
        } catch (err: CancellationException) {
            throw err
        } catch (err: Exception) {
            // A failed load shows as loaded with no goal, unless a newer write started.
            if (current(ticket) && startedWrite == weekWrite) applyWeek(null)
        } finally {
            // An older load finishing after a newer one started leaves loading to the newer one.
            if (current(ticket) && sequence == loadSequence) {
                value = value.copy(loading = false)
                emit()
            }
        }
    }

    suspend fun markStudied() {
        host.markLocalStudied()
        if (!host.loggedIn()) return
        val days = (host.pendingStudyDays() + host.today()).distinct()
        host.savePendingStudyDays(days)
        retryStudyDays()
    }

    suspend fun saveGoal(daysPerWeek: Int, silent: Boolean = false): Boolean {
        val ticket = ticket()
        // Ticket is taken before the guard; goals outside 2 to 7 days are refused without a
        // request.
        if (daysPerWeek !in 2..7 || value.saving || !host.loggedIn()) return false
        val startedWrite = ++weekWrite
        value = value.copy(saving = true)
        emit()
        var saved = false
        try {
            val goal = WeekGoal.parse(host.request("/api/app-weekly-goal/settings", body("daysPerWeek" to daysPerWeek, "today" to host.today())))
            // Account switched mid-request: report failure, and the finally step leaves the new
            // state alone.
            if (!current(ticket)) return false
            if (startedWrite == weekWrite) applyWeek(goal)
            saved = true
        } catch (err: CancellationException) {
            throw err
        } catch (err: Exception) {
            // silent only hides the error toast; the result is still false.
            if (current(ticket) && !silent) host.toast(err.message ?: "没有保存成功，稍后再试")
        } finally {
            if (current(ticket)) {
                value = value.copy(saving = false)
                emit()
            }
        }
        return saved
    }

    suspend fun claimWeek(kind: String = "week") {
        val ticket = ticket()
        // Only a claimable week, with no claim already running, can be claimed.
        if (value.week?.claimable != true || value.weekBusy || !host.loggedIn()) return
        value = value.copy(weekBusy = true)
        emit()
        try {
            val result = host.request("/api/app-weekly-goal/claim", body("today" to host.today()))
            if (!current(ticket)) return
            val state = WeekGoal.parse(result.getAsJsonObject("state"))
            // The claim's state always replaces the week and invalidates in-flight loads of older
            // data.
            weekWrite++
            applyWeek(state)
            val coins = result.int("awardedCoins")
            // Zero coins: week is updated but no sound, receipt or host.receive.
            if (coins != 0) {
                host.sound("complete")
                value = value.copy(weekReceipt = RewardReceipt(coins, 0, result.int("coinBalance"), state.studiedDays, kind))
                emit()
                host.receive(coins, result.int("coinBalance"))
                // The receipt is cleared again when home is already visible
                if (current(ticket) && host.homeVisible()) value = value.copy(weekReceipt = null)
            }
        } catch (err: Exception) {
            if (err is CancellationException) throw err
            if (current(ticket)) host.toast(err.message ?: "领取失败，稍后再试")
        } finally {
            if (current(ticket)) {
                value = value.copy(weekBusy = false)
                emit()
            }
        }
    }

    /**
     * Up to 12 rounds: fetch today's tasks, claim the first claimable one, and add its coins and
     * growth; stops when none is claimable.
     */
    suspend fun claimTasks(kind: String = "tasks") {
        val ticket = ticket()
        if (value.taskBusy || !host.loggedIn()) return
        value = value.copy(taskBusy = true)
        emit()
        var granted = 0
        var growth = 0
        var finalPayload: JsonObject? = null
        var failed = false
        // Read before claiming so a level gained through these rewards can be detected afterwards.
        val beforeLevel = host.level()
        try {
            for (attempt in 1..12) {
                val caps = host.capabilities()
                // Capabilities are URL-encoded into the query; a blank value sends no query.
                val query = if (caps.isBlank()) "" else "?clientCapabilities=${URLEncoder.encode(caps, "UTF-8")}"
                val tasks = host.request("/api/app-tasks/date/${host.today()}$query")
                if (!current(ticket)) return
                val task = tasks.arrayObjects("tasks").firstOrNull { it.boolean("claimable") } ?: break
                // A JSON null or the strings "", "0" and "false" count as no claim id, so the body
                // stays empty.
                val claimId = task["nextRewardClaimId"]?.takeUnless { it is JsonNull || it.asString in listOf("", "0", "false") }
                val body = JsonObject().apply { if (claimId != null) add("taskRewardClaimId", claimId.deepCopy()) }
                val payload = host.request("/api/app-tasks/instances/${task.string("id")}/reward/claim", body)
                if (!current(ticket)) return
                granted += payload.int("awardedCoins")
                growth += payload.int("awardedGrowthValue")
                finalPayload = payload
            }
        } catch (err: Exception) {
            if (err is CancellationException) throw err
            if (current(ticket)) host.toast(err.message ?: "领取失败，稍后再试")
            failed = true
        } finally {
            if (current(ticket)) {
                value = value.copy(taskBusy = false)
                emit()
            }
        }
        // Rewards claimed before a failure are still reported
        if (!current(ticket) || (finalPayload == null && failed)) return
        // Reached when at least one claim succeeded, or when nothing was claimable. Example: two
        // claims then an error still report both sums.
        syncClaimable(false)
        // Nothing was claimable: any old task receipt is cleared and no sound plays.
        val payload = finalPayload ?: run {
            value = value.copy(taskReceipt = null)
            emit()
            return
        }
        // Only the last claim's payload updates the user.
        host.updateUser(payload)
        host.sound("right")
        // Balance is read from the host after updateUser, not from the payload.
        value = value.copy(taskReceipt = RewardReceipt(granted, growth, host.coins(), slot = kind))
        emit()
        host.receive(granted, host.coins())
        // Needs a known level above 0 and a rise during these claims.
        if (current(ticket) && beforeLevel > 0 && host.level() > beforeLevel) showLevelUp(host.level())
    }

    /**
     * Shows the level at once with 0 coins, then claims its reward; coins are filled in only if
     * that same level is still shown, and errors are ignored.
     */
    suspend fun showLevelUp(level: Int) {
        val ticket = ticket()
        host.sound("complete")
        value = value.copy(levelUp = LevelReward(level))
        emit()
        try {
            val result = host.request("/api/app-study/level-up-rewards/claim", body("level" to level))
            if (!current(ticket)) return
            val coins = result.int("awardedCoins")
            // No coins: the popup stays with 0 and no extra emit.
            if (coins <= 0) return
            if (value.levelUp?.level == level) value = value.copy(levelUp = LevelReward(level, coins))
            emit()
            host.receive(coins, result.int("coinBalance"))
        } catch (err: CancellationException) {
            throw err
        } catch (err: Exception) {}
    }

    fun closeLevelUp() {
        ensureOwner()
        value = value.copy(levelUp = null)
        emit()
    }

    /**
     * Sends queued days in list order and stops at the first failure, stale ticket, date mismatch
     * or unreadable state, leaving the rest queued.
     */
    suspend fun retryStudyDays() {
        val ticket = ticket()
        if (!host.loggedIn()) return
        for (day in host.pendingStudyDays()) {
            if (!current(ticket)) return
            val observedToday = host.today()
            val body = body("today" to day).apply {
                // A day queued before midnight and sent after it also carries the current date.
                if (day != observedToday) addProperty("observedToday", observedToday)
            }
            val startedWrite = ++weekWrite
            val response = try {
                host.request("/api/app-weekly-goal/check-in", body)
            } catch (err: CancellationException) {
                throw err
            } catch (err: Exception) {
                return
            }
            if (!current(ticket)) return
            // A backdated day must come back recorded as that day, or it stays queued and sending
            // stops.
            if (day != observedToday && response.string("recordedDate") != day) return
            val state = runCatching { WeekGoal.parse(response) }.getOrNull() ?: return
            // Re-reads the queue so days added during the request are kept.
            host.savePendingStudyDays(host.pendingStudyDays() - day)
            if (startedWrite == weekWrite) {
                val wasClaimable = value.week?.claimable == true
                applyWeek(state)
                // Toasts only on the change from not claimable to claimable.
                if (state.claimable && !wasClaimable) host.toast("🎯 这周学满 ${state.daysPerWeek} 天啦，可以领 🍌 ${state.reward} 了！")
            }
        }
    }

    /**
     * New revision makes every running operation drop its results; state returns to defaults.
     */
    fun reset() {
        revision++
        account = host.owner()
        weekWrite++
        value = RewardsState()
        emit()
    }

    private fun applyWeek(goal: WeekGoal?) {
        // loaded becomes true even for a null goal.
        value = value.copy(week = goal, loaded = true)
        host.setWeek(goal)
        emit()
    }

    private fun ensureOwner() {
        // Same effect as reset on an account switch, but without notifying listeners.
        if (account != host.owner()) {
            account = host.owner()
            revision++
            weekWrite++
            value = RewardsState()
        }
    }

    private fun ticket() = ensureOwner().let { Ticket(account, revision) }

    /**
     * Owner must match both the host's account and this controller's, and the revision must be
     * unchanged.
     */
    private fun current(ticket: Ticket) = ticket.owner == host.owner() && ticket.owner == account && ticket.revision == revision

    /**
     * Iterates a copy, so a listener may unsubscribe while being called.
     */
    private fun emit() = listeners.toList().forEach { it() }

    companion object {
        /**
         * Removes [listener] from [controller], as the function returned by subscribe does.
         */
        fun removeListener(controller: RewardsController, listener: () -> Unit) {
            controller.listeners -= listener
        }
    }
}
