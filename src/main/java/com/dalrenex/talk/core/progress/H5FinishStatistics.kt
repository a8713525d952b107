/*
 * Turns an h5 finish input into an effect, and folds an effect into a copied JSON statistics
 * object. h5FinishStatistics picks the effect by entry, then completion and mode;
 * applyH5FinishCounters adds talks and sentences and records the study day.
 */
package com.dalrenex.talk.core.progress

import v2.JsonArray
import v2.JsonObject
import v2.JsonPrimitive

/**
 * 把一次 h5 结束的 effect 累加进统计对象（talks / sentences / days）。
 * 返回 previous 的副本，previous 本身不变。
 */
fun applyH5FinishCounters(previous: JsonObject, effect: H5FinishEffect, todayIso: String): JsonObject {
    // 读不出整数时记作 0。
    fun JsonObject.number(key: String): Int =
        (get(key) as? JsonPrimitive)?.let { runCatching { it.asInt }.getOrDefault(0) } ?: 0

    // saved=false 的 effect 不改动统计，直接返回副本。
    val word = previous.deepCopy()
    if (!effect.saved) return word
    // Unreadable counts start at 0: stored talks 3 plus effect talks 1 writes 4.
    word.addProperty("talks", word.number("talks") + effect.talks)
    word.addProperty("sentences", word.number("sentences") + effect.sentences)
    // A non-numeric todayIso segment throws NumberFormatException after the counters are already
    // written.
    if (effect.studied) {
        // 日期各段转成整数再拼回，去掉前导零；同一天只记一次。
        val day = todayIso.split('-').map { it.toInt() }.joinToString("-")
        // Absent or non-array days is replaced by a new array on the copy.
        val days = (word["days"] as? JsonArray)?.asJsonArray ?: JsonArray()
            .also { word.add("days", it) }
        if (days.none { it is JsonPrimitive && it.asString == day }) days.add(day)
    }
    return word
}

/**
 * Order matters: reader and words-* entries are decided before complete or mode; unmatched cases
 * return an unsaved default effect.
 */
fun h5FinishStatistics(value: H5FinishInput): H5FinishEffect = when {
    value.entry == "reader" -> H5FinishEffect(saved = true, readerCount = true)
    value.entry == "words-finish" || value.entry == "words-close" ->
        // 做过题才记：talks 仅 finish 记一轮，close 只记"学过"。
        if (value.first > 0) H5FinishEffect(talks = if (value.entry == "words-finish") 1 else 0, studied = true, saved = true) else H5FinishEffect()
    // Incomplete sessions never count a talk; review with total 5 and spoken 0 still marks
    // studied.
    !value.complete ->
        if (value.spoken > 0 || (value.mode == "review" && value.total > 0) || (value.mode == "obteno" && value.reads > 0)) {
            H5FinishEffect(sentences = value.spoken.coerceAtLeast(0), studied = true, saved = true)
        } else H5FinishEffect()
    value.mode == "book" ->
        if (value.spoken > 0) H5FinishEffect(talks = 1, sentences = value.spoken, studied = true, saved = true, bookStars = true)
        else H5FinishEffect()
    value.mode == "review" -> if (value.total > 0) H5FinishEffect(talks = 1, studied = true, saved = true) else H5FinishEffect()
    value.mode == "obteno" -> if (value.reads > 0) H5FinishEffect(talks = 1, sentences = value.spoken, studied = true, saved = true) else H5FinishEffect()
    value.mode == "tutor" || value.mode == "gram" -> H5FinishEffect(talks = 1, studied = true, saved = true)
    else -> H5FinishEffect()
}
