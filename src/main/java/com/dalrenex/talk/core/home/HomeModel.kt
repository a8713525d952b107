/*
 * Derives Home tab values from JSON progress and registry data: shop items the balance can buy,
 * reminder keys and history, study-day sets, days away and hero-card text. jsNumber and truth
 * reproduce JavaScript number conversion and truthiness, so JSON fields are judged the same way
 * everywhere. studyDays builds a set of unpadded day keys, and daysAway searches a set of keys in
 * that same form, counting back from today. helloView then turns counts and focus data into
 * greeting text.
 */
package com.dalrenex.talk.core.home

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.LocalDate
import kotlin.math.abs
import kotlin.math.floor

/**
 * Pure logic for the Home tab.
 */

/** Tips shown by [helloView] when [HelloInput.tipIndex] is set. */
val HELLO_TIPS: List<String> = listOf(
    "大声说出来，我在听哦！",
    "每天读一点，英语越来越棒！",
    "不认识的单词，点一下就能听到读音。",
    "学完一课，去绘本图看看走到哪了！",
    "读得慢一点也没关系，说清楚最重要。",
)

/** Reminder text for affordable items, keyed by language code. */
val REMINDER_LINE: Map<String, String> = mapOf(
    "zh" to "香蕉币够啦，来换个新装扮吧！",
    "en" to "You have enough banana coins! Come pick a new outfit!",
)

/**
 * Unowned items the balance can pay for and that belong to a purchasable character, cheapest first.
 * Empty unless [parentUnlocked] and a finite [balance] are given.
 */
fun affordableItems(
    parentUnlocked: Boolean,
    balance: Double?,
    registry: JsonObject?,
): List<JsonObject> {
    if (registry == null) return emptyList()
    val items = (registry["items"] as? JsonArray)?.asJsonArray ?: return emptyList()
    // A non-finite balance is rejected outright; an infinite one would otherwise let every price
    // pass the price <= balance test.
    if (!parentUnlocked || balance == null || balance.isNaN() || balance.isInfinite()) return emptyList()
    val characters = registry["characters"]
    // When "characters" is absent or JSON null, only "baboon" is purchasable; otherwise each
    // entry's "code" string is.
    val purchasable = if (characters != null && characters !is JsonNull) {
        characters.asJsonArray.map { it.asJsonObject["code"].asString }.toSet()
    } else {
        setOf("baboon")
    }
    return items.map { it.asJsonObject }
        .filter { item ->
            val price = jsNumber(item["price"])
            val unlockedBy = item["characters"]
            // Example with balance 50: a price of "30" converts to 30 and passes; a JSON-null
            // price converts to 0 and passes; a missing price key gives NaN and the item is
            // dropped.
            truth(item["code"]) && !truth(item["owned"]) &&
                !price.isNaN() && !price.isInfinite() && price >= 0 && price <= balance &&
                (if (unlockedBy != null && unlockedBy !is JsonNull) unlockedBy.asJsonArray.map { it.asString } else listOf("baboon"))
                    .any { it in purchasable }
        }
        .sortedBy { jsNumber(it["price"]) }
}

/** Reads the `seen` and `spoken` key lists into a [ReminderHistory]. */
fun reminderHistory(progress: JsonObject?): ReminderHistory = ReminderHistory(
    seen = reminderHistoryList(progress, "seen"),
    spoken = reminderHistoryList(progress, "spoken"),
)

/**
 * Missing or non-array values give an empty list, and non-string entries are silently dropped.
 */
private fun reminderHistoryList(progress: JsonObject?, key: String): List<String> =
    (progress?.get(key) as? JsonArray)?.asJsonArray
        ?.filter { it.isJsonPrimitive && it.asJsonPrimitive.isString }
        ?.map { it.asString }
        ?: emptyList()

/** Key for an availability reminder: the item code and its price. */
fun reminderItemKey(item: JsonObject): String {
    val price = jsNumber(item["price"])
    // Whole prices print without ".0", as JavaScript would; for example, code "hat" with price 30
    // gives "hat:30", 12.5 gives "hat:12.5", and a missing price gives "hat:NaN".
    val priceText = if (!price.isInfinite() && !price.isNaN() && price == floor(price) && abs(price) < 1E21) {
        price.toLong().toString()
    } else {
        price.toString()
    }
    return "${code(item)}:$priceText"
}

/**
 * A missing or null code becomes the empty string, so the key still has the form ":price".
 */
private fun code(item: JsonObject): String = item["code"]?.takeIf { it !is JsonNull }?.asString ?: ""

/** Number conversion in the manner of JavaScript's `Number()`; a missing value gives NaN. */
fun jsNumber(value: JsonElement?): Double = when {
    value == null -> Double.NaN
    // A missing key gives NaN, but an explicit JSON null gives 0.
    value is JsonNull -> 0.0
    value !is JsonPrimitive -> Double.NaN
    value.asJsonPrimitive.isBoolean -> if (value.asBoolean) 1.0 else 0.0
    value.asJsonPrimitive.isNumber -> value.asDouble
    else -> {
        val text = value.asString.trim()
        // Surrounding spaces are ignored: " 12 " gives 12, a blank string gives 0 and "abc" gives
        // NaN.
        if (text.isEmpty()) 0.0 else text.toDoubleOrNull() ?: Double.NaN
    }
}

/** Truthiness in the manner of JavaScript. */
private fun truth(value: JsonElement?): Boolean {
    if (value == null || value is JsonNull) return false
    if (value is JsonPrimitive) {
        if (value.asJsonPrimitive.isBoolean) return value.asBoolean
        // Numbers are false only for 0 and NaN, and strings only when empty; arrays and objects
        // are always true, even if empty.
        if (value.asJsonPrimitive.isNumber) return !(value.asDouble == 0.0 || value.asDouble.isNaN())
        return value.asString.isNotEmpty()
    }
    return true
}

/**
 * Returns how many days back the most recent study day lies: 0 if today is in the set, 1 if
 * yesterday is. It returns null for an empty set and 400 when no match is found within 400 days.
 */
fun daysAway(days: Set<String>, today: LocalDate = LocalDate.now()): Int? {
    if (days.isEmpty()) return null
    for (i in 0 until 400) {
        // Keys are compared in legacyDay form, so zero-padded keys in the set never match.
        if (days.contains(legacyDay(today.minusDays(i.toLong())))) return i
    }
    return 400
}

fun helloView(input: HelloInput): HelloView {
    // Example: hour 4 gives the late-night greeting, 12 the midday one, and 18 or later the
    // evening one.
    val greet = when {
        input.hour < 5 -> "夜深啦"
        input.hour < 11 -> "早上好"
        input.hour < 14 -> "中午好"
        input.hour < 18 -> "下午好"
        else -> "晚上好"
    }
    var subtitle = ""
    val focus = input.focus
    // A focus counts only when its phrase is non-empty; it uses today wording when its date equals
    // progressDate, and whenLabel otherwise.
    if (!focus?.say.isNullOrEmpty()) {
        subtitle = if (focus!!.date == input.progressDate) {
            "今天你${focus.say}，真棒！"
        } else "${focus.whenLabel}你${focus.say}，今天继续加油！"
    }
    if (subtitle.isEmpty()) {
        // Checks run in order: no studies first, then three or more days away, then today. An away
        // value of 1–2 or null falls through to the last text.
        subtitle = when {
            input.total == 0 -> "点我一下试试看～"
            input.away != null && input.away >= 3 -> "从喜欢的一本开始，慢慢来"
            input.away == 0 -> "今天也学过啦，真不错"
            else -> "今天也来读一读吧"
        }
    }
    // A tip replaces the whole view; the index must lie within HELLO_TIPS, or the lookup throws.
    if (input.tipIndex != null) return HelloView(HELLO_TIPS[input.tipIndex], null, "", "", tip = true)
    return if (input.total == 0) {
        HelloView("$greet！今天一起读一本绘本吧", null, "", subtitle, tip = false)
    } else {
        // Example: total 12 with away 5 gives the welcome-back prefix, a bold "12" and the short
        // suffix.
        val prefix = if (input.away != null && input.away >= 3) "欢迎回来！我们已经一起学了 " else "已经一起学了 "
        val suffix = if (input.away != null && input.away >= 3) " 天" else " 天啦"
        HelloView("$greet！$prefix", input.total.toString(), suffix, subtitle, tip = false)
    }
}

fun studyDays(localDays: List<String>, cloudPastDays: List<Boolean>?, today: LocalDate = LocalDate.now()): Set<String> {
    val set = localDays.toMutableSet()
    // The cloud flags are ignored unless there are exactly seven of them; local days are still
    // returned.
    if (cloudPastDays == null || cloudPastDays.size != 7) return set
    // Index 0 is this week's Monday; map each true flag to its date.
    val dow = today.dayOfWeek.value // 1=Mon … 7=Sun
    // Example: on a Wednesday dow is 3, so Monday is two days back; flags for days after today are
    // still added as dates.
    val monday = today.minusDays((dow - 1).toLong())
    cloudPastDays.forEachIndexed { index, studied ->
        if (studied) set.add(legacyDay(monday.plusDays(index.toLong())))
    }
    return set
}

/** Day key with non-padded month and day. */
private fun legacyDay(date: LocalDate): String = "${date.year}-${date.monthValue}-${date.dayOfMonth}"
