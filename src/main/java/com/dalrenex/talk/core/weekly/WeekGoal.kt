/*
 * Models a weekly study goal and builds it from a parsed object r: parse first checks the required
 * keys, then reads each scalar field and maps every element of the days array to a WeekDay.
 */
package com.dalrenex.talk.core.weekly

import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.string
import v2.n_2
import v2.r
import v2.*

data class WeekGoal(
    val daysPerWeek: Int,
    val weekStart: String,
    val days: List<WeekDay>,
    val studiedDays: Int,
    val reached: Boolean,
    val claimed: Boolean,
    val claimable: Boolean,
    val reward: Int,
    val isSet: Boolean = false,
) {
    companion object {
        /**
         * A failed require throws IllegalArgumentException; how other absent keys are handled
         * rests on the int, string and boolean helpers.
         */
        fun parse(raw: r): WeekGoal {
            // Only a payload carrying "daysPerWeek" and a "days" array is a week goal.
            require(raw.a.containsKey("daysPerWeek") && raw.o("days") is n_2)
            return WeekGoal(
                daysPerWeek = raw.int("daysPerWeek"),
                weekStart = raw.string("weekStart"),
                days = raw.arrayObjects("days").map {
                    // Day flags are copied as given, and studiedDays is read separately rather
                    // than counted from these days.
                    WeekDay(
                        date = it.string("date"),
                        studied = it.boolean("studied"),
                        isToday = it.boolean("isToday"),
                    )
                },
                studiedDays = raw.int("studiedDays"),
                reached = raw.boolean("reached"),
                claimed = raw.boolean("claimed"),
                claimable = raw.boolean("claimable"),
                reward = raw.int("reward"),
                isSet = raw.boolean("isSet"),
            )
        }
    }
}
