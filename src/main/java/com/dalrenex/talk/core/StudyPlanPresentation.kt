/*
 * Builds the home-page plan card (label, progress percent, hero item, remaining rows and next-day
 * text) from a plan config, today's weekday and completed counts. present asks StudyPlan.week for
 * the week layout, turns slots into rows through rows, lets swap insert the tutor row, drops
 * finished rows and picks the first unfinished non-tutor row as the hero. Nothing is cached
 * between calls; names is a fixed lookup used only for display text.
 */
package com.dalrenex.talk.core

import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

/**
 * 今日条列 + 下次预览的展示拼装。
 */
object StudyPlanPresentation {

    val names: Map<String, String> = mapOf(
        "book" to "绘本共读", "obteno" to "自然拼读", "words" to "单词扩展",
        "grammar" to "说对句子", "parts" to "词根词缀", "review" to "今日复习", "tutor" to "外教复习",
    )

    /**
     * Tutor rows are never chosen as the hero; if only tutor rows remain, the result is null.
     */
    private fun firstNonTutor(list: List<HomePlanRow>): HomePlanRow? = list.firstOrNull { it.k != "tutor" }

    /** 已完成的跳过，剩余项保持顺序。 */
    private fun unfinished(map: Map<String, Int>, list: List<HomePlanRow>): List<HomePlanRow> =
        list.filter { (map[it.k] ?: 0) < it.n }

    /** 插入外教复习：不保留自然拼读时，外教复习占自然拼读原来的位置。 */
    private fun swap(list: List<HomePlanRow>, enabled: Boolean, keepObteno: Boolean, afterFirst: Boolean = false): List<HomePlanRow> {
        // With tutor review disabled the list comes back unchanged.
        if (!enabled) return list
        // This is -1 when obteno is kept or absent, so the insert falls back to the front.
        val obtenoIndex = if (keepObteno) -1 else list.indexOfFirst { it.k == "obteno" }
        // When obteno is not kept it is removed before tutor is inserted, so tutor replaces it
        // rather than sitting beside it.
        val base = if (keepObteno) list else list.filterNot { it.k == "obteno" }
        val next = base.toMutableList()
        // Tutor takes obteno' old slot, else index 0, or 1 with afterFirst, capped at the size.
        // [book, obteno, words] without obteno gives [book, tutor, words].
        val at = min(next.size, max(obtenoIndex.coerceAtLeast(0), if (afterFirst) 1 else 0))
        // With obteno kept and afterFirst, [book, words] gives at = min(2, max(0, 1)) = 1, so
        // [book, tutor, words]; an empty list gives at = 0 and just [tutor].
        next.add(at, HomePlanRow("tutor"))
        return next
    }

    /**
     * A row with n = 2 for words reads "单词扩展 × 2"; rows are joined with 、.
     */
    fun names(rows: List<HomePlanRow>): String =
        rows.joinToString("、") { names[it.k] + (if (it.n > 1) " × ${it.n}" else "") }

    /**
     * 首页卡片：今日要做的 + 下次预览。
     */
    fun present(
        config: PlanConfig?, level: Int, weekday: Int, studied: Set<Int>, cap: Int,
        got: Map<String, Int>, review: Boolean, enabled: Boolean = false, keepObteno: Boolean = true,
    ): HomePlanView {
        // 未定制计划时的预览：同样插入外教复习
        val previewRows = swap(if (review) listOf(HomePlanRow("review")) else emptyList(), enabled, keepObteno)
        // Without a config, the card shows only the preview rows: with review and tutor on and
        // obteno kept, that is [tutor, review], since tutor goes in at index 0.
        if (config == null) {
            return HomePlanView(
                noPlan = true,
                hero = HomePlanHero(null, "接下来学"), rows = previewRows,
            )
        }
        val p = StudyPlan.week(config, weekday, studied, cap)
        // In fixed mode nxt.id 1 to 7 picks the weekday character, so id 3 gives 周三; with no later
        // slot the text is empty.
        val nx = p.later.firstOrNull()?.let { nxt ->
            val nm = if (config.mode == "fixed") "周" + "一二三四五六日"[nxt.id - 1] else "下一个学习日"
            "下次 · $nm：${names(rows(nxt))}"
        } ?: ""
        if (!p.full && p.today != null) {
            // 待补项以插入外教复习后的行为准
            val today = swap(rows(p.today), enabled, keepObteno, afterFirst = true)
            // A row counts as unfinished while got holds fewer than n for its kind, with an absent
            // kind counting as 0.
            val rem = unfinished(got, today)
            val total = today.size
            val doneCount = total - rem.size
            // Tutor counts 5 minutes beside obteno and 8 when it replaces obteno; each row is
            // multiplied by its count.
            val minutes = today.sumOf { it.n * (if (it.k == "tutor") (if (keepObteno) 5 else 8) else StudyPlan.minutes(it.k, level)) }
            val label = (if (config.mode == "fixed") "周" + "一二三四五六日"[weekday - 1] else "这周第 ${p.no + 1} 天") + " · 约 $minutes 分钟"
            // When every row is done, percent is 100 and all rows, tutor included, stay listed.
            if (rem.isEmpty()) {
                return HomePlanView(false, label, 100, true, HomePlanHero(null, "还想学？接着学"), today, nx)
            }
            val next = firstNonTutor(rem)
            // Rounds half up: 1 of 3 done gives 33.3 + 0.5, so 33, and 2 of 3 gives 67.
            val percent = floor(doneCount.toDouble() / total * 100 + 0.5).toInt()
            // The position shown is the hero's 1-based index in the full today list, not in the
            // unfinished list.
            val hero = if (next != null) HomePlanHero(next, "第 ${today.indexOf(next) + 1} 项 · ") else null
            // The hero is removed by identity, so an equal row created elsewhere would stay in the
            // list.
            return HomePlanView(
                noPlan = false, label = label, percent = percent,
                hero = hero, rows = today.filterNot { it === next }, nextText = nx,
            )
        }
        // 本周学满 / 休息日
        val extra = if (!p.full && p.extra != null) {
            // Extra rows always get review appended, and tutor goes after the first row.
            swap(rows(p.extra.copy(review = true)), enabled, keepObteno, afterFirst = true)
        } else {
            emptyList()
        }
        val rem = unfinished(got, extra)
        val next = firstNonTutor(rem)
        val label = if (p.full) "这周已经学满 ${config.n} 天，想学也可以接着学。"
        else "周" + "一二三四五六日"[weekday - 1] + "休息" + (if (extra.isNotEmpty()) "。想补的话，今天可以学：" else "，想学也可以接着学。")
        val hero = HomePlanHero(next, if (next != null) "可以补 · " else "想学也可以")
        // Once nothing in extra is left to do, or extra is empty, the card falls back to the
        // preview rows.
        val rest = if (rem.isEmpty()) previewRows else extra.filterNot { it === next }
        return HomePlanView(
            noPlan = false, label = label,
            hero = hero, rows = rest, nextText = nx,
        )
    }

    /** 条列行：按 kinds 的顺序，每类记出现次数，需要时追加今日复习。 */
    fun rows(slot: PlanSlot): List<HomePlanRow> {
        // Each kind appears once, in StudyPlan.kinds order, and items whose kind is not in that
        // list are dropped.
        val path = StudyPlan.kinds.filter { it in slot.items }
        // Items holding words twice become one HomePlanRow("words", 2).
        val base = path.map { k -> HomePlanRow(k, slot.items.count { it == k }) }
        return base + (if (slot.review) listOf(HomePlanRow("review")) else emptyList())
    }
}
