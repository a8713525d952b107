/*
 * Turns an ordered list of map nodes plus stored progress records into collapsible section groups
 * with chest states, and decides the outcome of tapping a section's chest. levels splits nodes
 * into runs of equal section, rates each run's chest, flags runs passed by placement or not yet
 * reached, then merges neighbouring folded runs of the same kind. skipFrom supplies the placement
 * cut-off that levels uses. chestKey ties each run to its record, so levels and tap read the same
 * key for the same first node.
 */
package com.dalrenex.talk.core

import com.dalrenex.talk.core.ui.H5LearningTranslation
import v2.q_2
import v2.r
import v2.*

object MapSectionPolicy {
    // Builds the record key of a section's chest from the map name and the section's first node
    // key. Only the node key is sanitised: every character outside letters, digits, underscore,
    // dot and dash becomes an underscore, so "a b" under map words gives "chest:words-a_b".
    fun chestKey(map: String, firstKey: String): String {
        val normalized = firstKey.map { c ->
            when (c) {
                in 'a'..'z', in 'A'..'Z', in '0'..'9', '_', '.', '-' -> c
                else -> '_'
            }
        }.joinToString("")
        val key = "chest:$map-$normalized"
        // Keeps at most the last 106 characters, so an overlong key loses its start, including the
        // chest prefix.
        return key.takeLast(106)
    }

    // The obteno map pays 50 coins per chest and every other map pays 10.
    fun chestCoins(map: String): Int = if (map == "obteno") 50 else 10

    fun levels(
        map: String,
        nodes: List<MapSectionNode>,
        records: r,
        open: Set<String>,
    ): List<MapSectionGroup> {
        // Splits nodes into runs of consecutive equal sections. A section that reappears later
        // starts a new run, so sections A, A, B, A give [A, A], [B], [A]. Every run is non-empty,
        // so first() below cannot fail.
        val ordered = mutableListOf<MutableList<MapSectionNode>>()
        nodes.forEach { node ->
            if (ordered.lastOrNull()?.lastOrNull()?.section != node.section) {
                ordered.add(mutableListOf())
            }
            ordered.last() += node
        }

        // Only the first node marked current is used for the later check.
        val current = nodes.firstOrNull { it.status == "current" }
        // Zero means no placement skip applies; otherwise the value is compared with each node's
        // index below.
        val skippedAfter = skipFrom(map, nodes, records)
        val base = ordered.map { nodes ->
            val section = nodes.first().section
            val ready = nodes.all { it.status == "done" }
            // A run counts as skipped only when all its node indexes lie below the cut-off and
            // none of its nodes is done.
            val skipped = skippedAfter > 0 &&
                nodes.none { it.index >= skippedAfter } &&
                nodes.none { it.status == "done" }
            // Only the words map marks a run as later, and only when the run begins after the
            // current node and has nothing done.
            val later = map == "words" &&
                current != null &&
                nodes.first().index > current.index &&
                nodes.none { it.status == "done" }
            val chestKey = chestKey(map, nodes.first().key)
            val chest = records.obj(chestKey)
            // A done chest record wins over node progress; otherwise the chest is ready once every
            // node in the run is done.
            val status = when {
                chest?.boolean("done") == true -> "opened"
                ready -> "ready"
                else -> "shut"
            }
            // Runs the user opened, or runs holding the current node, never fold. Any other run
            // folds when its chest is opened and all its nodes are done, or when it is skipped or
            // later.
            val fold = when {
                "$map|$section" in open -> false
                nodes.any { it.status == "current" } -> false
                else -> status == "opened" && ready || skipped || later
            }
            MapSectionGroup(
                name = section,
                names = listOf(section),
                nodes = nodes.toList(),
                chestKey = chestKey,
                chestStatus = status,
                chestReady = ready,
                skipped = skipped,
                later = later,
                fold = fold,
            )
        }

        // Merges folded runs. Only a skipped or later head absorbs following runs that are folded
        // and share its flag, while a folded completed run stays single. For example, skipped A,
        // skipped B, open C yields "A – B" with badge skip, then C.
        val grouped = mutableListOf<MapSectionGroup>()
        var index = 0
        while (index < base.size) {
            val head = base[index]
            if (!head.fold) {
                grouped += head
                index += 1
                continue
            }
            var end = index
            if (head.skipped || head.later) {
                while (
                    end + 1 < base.size &&
                    base[end + 1].fold &&
                    if (head.skipped) base[end + 1].skipped else base[end + 1].later
                ) {
                    end += 1
                }
            }
            val range = base.subList(index, end + 1)
            val nodes = range.flatMap { it.nodes }
            val names = range.map { it.name }
            val done = nodes.count { it.status == "done" }
            // A merged group is named after its first and last sections joined by a dash; a single
            // run keeps its own name.
            val name = if (names.size > 1) "${names.first()} – ${names.last()}" else head.name
            // The copy keeps the head's chest key and status, so a merged group reports the chest
            // of its first run.
            grouped += head.copy(
                name = name,
                names = names,
                nodes = nodes,
                badge = when {
                    head.skipped -> "skip"
                    head.later -> "later"
                    else -> "ok"
                },
                hint = when {
                    head.skipped -> "已按综合测评跳过，随时可以回来学"
                    head.later -> "还没开始 · 共 ${nodes.size} 组"
                    else -> "全部完成 · $done/${nodes.size}"
                },
            )
            index = end + 1
        }
        return grouped
    }

    // Decides what tapping a section's chest does, based on its stored record and the node
    // statuses; any updated record is built here and handed back inside the decision.
    fun tap(
        map: String,
        name: String,
        nodes: List<MapSectionNode>,
        records: r,
        account: Boolean,
        at: Long,
    ): MapChestDecision {
        // An empty node list throws IllegalArgumentException, since the chest key comes from the
        // first node.
        require(nodes.isNotEmpty())
        val key = chestKey(map, nodes.first().key)
        val old = records.obj(key)
        if (old?.boolean("done") == true) return MapChestDecision("opened", "这个宝箱已经打开过啦")
        // Counts the nodes not yet done; if any remain, the chest stays shut and the message names
        // the count and reward.
        val remaining = nodes.count { it.status != "done" }
        if (remaining > 0) {
            return MapChestDecision(
                "shut",
                if (map == "obteno") "学完这一段可以领宝箱哦！"
                else "学完这一段剩下的 $remaining 个节点，宝箱就能打开，里面有 🍌 ${chestCoins(map)}",
            )
        }
        // Reuses the stored data, or a fresh r when there is none, and passes it the section name
        // under level and the tap time under three timestamp keys.
        val data = (old?.obj("data") ?: r()).a().apply {
            m("level", name)
            l("lastAt", at)
            l("lastDoneAt", at)
            l("doneAt", at)
        }
        // The new record is marked done and keeps the earlier stars and lesson id. It adds one
        // attempt to the stored count, starting from zero when none is stored.
        val next = ProgressRecord(
            key = key,
            lessonId = old?.o("lessonId")?.takeIf { it !is q_2 }?.d(),
            done = true,
            stars = old?.int("stars", 0) ?: 0,
            attempts = (old?.int("attempts", 0) ?: 0) + 1,
            data = data,
            at = at,
        )
        // The message depends on account; signed-out users are told the coins reach their account
        // after login.
        return MapChestDecision(
            "ready",
            if (account) "🍌 宝箱打开啦！${chestCoins(map)} 个香蕉币马上到账" else "宝箱打开啦！登录后宝箱里的香蕉币会存进你的账户",
            next,
        )
    }

    // Returns the list position of the first node whose section level, from
    // H5LearningTranslation.levelNo, reaches the placement level. For example, section levels 1,
    // 1, 2, 3 with placement level 2 give 2.
    fun skipFrom(map: String, nodes: List<MapSectionNode>, records: r): Int {
        // Returns 0 for the obteno and grammar maps, when the placement record is missing, or when
        // its level is 0.
        if (map == "obteno" || map == "grammar") return 0
        val data = records.obj("cursor:placement")?.obj("data") ?: return 0
        val level = data.int("level", 0)
        if (level == 0) return 0
        // First node whose section reaches the placement level
        val index = nodes.indexOfFirst { H5LearningTranslation.levelNo(it.section) >= level }
        // The placement time is stored as text. A missing, unparsable or zero time yields 0, as
        // does a first match at position 0 or no match at all.
        val placedAt = data.string("at").toDoubleOrNull()
        return if (index > 0 && placedAt != null && placedAt != 0.0) index else 0
    }
}
