/*
 * Turns loosely typed JSON user and membership fields into the Chinese strings shown in the banner
 * and the renewal panel. Parsing is lenient: unreadable input gives an empty string, NaN or false
 * instead of throwing.
 */
package com.dalrenex.talk.core.membership

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.regex.Pattern

fun memberDate(value: JsonElement?, zone: ZoneId = ZoneId.systemDefault()): String =
    runCatching {
        // A missing element gives "", while JSON null is treated as the epoch instant.
        value ?: return ""
        val date = when {
            value.isJsonNull -> Instant.EPOCH
            // Numbers are read as epoch milliseconds.
            value.isJsonPrimitive && value.asJsonPrimitive.isNumber ->
                Instant.ofEpochMilli(value.asLong)
            else -> {
                val raw = value.asString
                // Parsers are tried in order: an instant, then an offset date-time, then either a
                // bare date at UTC midnight or a local date-time in the given zone, where a space
                // may replace the T.
                runCatching { Instant.parse(raw) }
                    .recoverCatching { OffsetDateTime.parse(raw).toInstant() }
                    .recoverCatching {
                        if (ISO_DATE.matcher(raw).matches()) LocalDate.parse(raw)
                            .atStartOfDay(ZoneOffset.UTC)
                            .toInstant()
                        else LocalDateTime.parse(
                            raw.replace(' ', 'T'),
                            DateTimeFormatter.ISO_LOCAL_DATE_TIME,
                        ).atZone(zone).toInstant()
                    }
                    .getOrNull() ?: return ""
            }
        }
        // Only month and day are shown; the year is dropped.
        val time = ZonedDateTime.ofInstant(date, zone)
        "${time.monthValue} 月 ${time.dayOfMonth} 日"
    }.getOrDefault("")

fun membershipStrip(status: MembershipStatus?, zone: ZoneId = ZoneId.systemDefault()): MembershipStrip? =
    status?.let {
        // For an expired member, the trial flag picks the text: trial users are sent to claim a
        // card, others to renew.
        val expiredTitle = if (it.trial) "免费体验结束了，找老师领 7 天体验卡"
        else "会员已到期，续费后就能接着学"
        MembershipStrip(
            label = if (it.expired) expiredTitle
            else "会员还有 ${dayCount(it.days)} 天到期（${memberDate(it.expiresAt, zone)}）",
            action = if (it.trial) "去领卡" else "去续费",
            expired = it.expired,
        )
    }

fun membershipView(
    status: MembershipStatus?,
    user: JsonObject?,
    zone: ZoneId = ZoneId.systemDefault(),
): MembershipView {
    // A null status is shown as an expired, non-trial membership.
    val current = status ?: MembershipStatus(expired = true)
    // Falls back to realName when nickname is missing, null or empty.
    val name = text(user, "nickname").ifEmpty { text(user, "realName") }
    val expires = memberDate(current.expiresAt, zone)
    val added = truth(user?.get("wecomAdded"))
    // What to ask the teacher for, and the shorter form used on the buttons
    val verb = if (current.trial) "领体验卡" else "续费"
    val claim = if (current.trial) "领卡" else "续费"
    val title = if (!current.expired) "会员还有 ${dayCount(current.days)} 天到期"
    else if (current.trial) "免费体验结束了"
    else "会员已到期"
    val text = when {
        !current.expired -> "${expires}到期。现在续费，新的天数从到期日接着算，一天都不少"
        current.trial -> "${if (name.isNotEmpty()) "$name 的" else ""}免费体验已经用完，找伴学老师免费领 7 天体验卡"
        else -> "${if (name.isNotEmpty()) "$name 的" else ""}会员${if (expires.isNotEmpty()) "在 $expires" else ""}到期了，续费后就能接着学"
    }
    return MembershipView(
        title = title,
        sub = text,
        qrCaption = if (added) "已加过老师？在企业微信里直接找老师"
        else "长按识别二维码，添加伴学老师",
        steps = if (added) listOf(
            "打开企业微信，找到你的伴学老师",
            "跟老师说「$verb」，老师会给你发会员卡",
            "回到这里，点「我已$claim」",
        ) else listOf(
            "长按上面的二维码，添加伴学老师",
            "跟老师说「$verb」，老师会给你发会员卡",
            "回到这里，点「我已$claim」",
        ),
        keep = if (current.expired) "学过的书、单词本和香蕉币都还在，${claim}后接着学。" else null,
        button = "我已$claim，刷新会员",
        expired = current.expired,
        trial = current.trial,
    )
}

fun dayCount(value: Double?): String = value?.let {
    // Whole values lose the decimal point, so 3.0 gives "3" while 2.5 stays "2.5"; null gives "".
    if (it == Math.floor(it)) it.toLong().toString() else it.toString()
}.orEmpty()

/**
 * A missing key or JSON null gives an empty string.
 */
fun text(value: JsonObject?, key: String): String = value?.get(key)?.takeUnless { it.isJsonNull }?.asString.orEmpty()

/**
 * A missing element, non-primitive or unparseable string gives NaN; JSON null and a blank string
 * give 0; booleans give 1 or 0.
 */
fun number(value: JsonElement?): Double = when {
    value == null -> Double.NaN
    value.isJsonNull -> 0.0
    value !is JsonPrimitive -> Double.NaN
    value.isBoolean -> if (value.asBoolean) 1.0 else 0.0
    value.isNumber -> value.asDouble
    else -> {
        val raw = value.asString.trim()
        if (raw.isEmpty()) 0.0 else raw.toDoubleOrNull() ?: Double.NaN
    }
}

/**
 * Null, false, 0, NaN and "" are false; objects and arrays are always true.
 */
fun truth(value: JsonElement?): Boolean = value != null && when {
    value.isJsonNull -> false
    !value.isJsonPrimitive -> true
    value.asJsonPrimitive.isBoolean -> value.asBoolean
    value.asJsonPrimitive.isNumber -> value.asDouble != 0.0 && !value.asDouble.isNaN()
    else -> value.asString.isNotEmpty()
}

/**
 * Used with matches(), so the whole string must be a four-two-two digit date.
 */
private val ISO_DATE = Pattern.compile("[0-9]{4}-[0-9]{2}-[0-9]{2}")
