package com.dalrenex.talk.core.weekly

import D2.g_2
import v2.r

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
    val labels = listOf("一", "二", "三", "四", "五", "六", "日")
    val title = "本周目标 · 学 ${week.daysPerWeek} 天"
    // Claimed is checked before reached, so a claimed week never shows the reached text.
    val subtitle = when {
        week.claimed -> "本周奖励已领取 🍌 +${week.reward}"
        week.reached -> "目标达成！"
        else -> "还差 ${maxOf(0, week.daysPerWeek - week.studiedDays)} 天 · 达标得 🍌 ${week.reward}"
    }
    val days = week.days.mapIndexed { i, d ->
        val st = if (d.studied) "on" else marks.getOrElse(i) { "" }
        GoalDay(d.date, labels.getOrElse(i) { "" }, st, if (d.studied) "✓" else if (st == "miss") "✕" else "", d.isToday)
    }
    // Rounds half up, capped at 100: 2 of 3 days gives 66.67, so 67.
    val percent = minOf(100, Math.floor(((week.studiedDays.toDouble() / week.daysPerWeek) * 100.0) + 0.5).toInt())
    val claimLabel = "本周目标达成，领取 🍌 ${week.reward}"
    return GoalPresentation(title, subtitle, days, percent, claimLabel)
}
