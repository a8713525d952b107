/*
 * Turns grouped books into an ordered learning map and derives each node's display status from a
 * JSON progress object keyed by node key. build makes a book node and a words node per book and
 * inserts a review node after every third book. reviewRead returns an updated progress record for
 * a review node. view marks nodes done and picks at most one current node.
 */
package com.dalrenex.talk.core

import v2.Gson
import v2.JsonArray
import v2.JsonObject

object LearningMap {

    // 学习地图：每本书 → 课本 + 单词节点，每累计 3 本追加一个阶段练习。
    fun build(groups: List<Pair<Group, List<ShelfBook>>>): List<MapNode> {
        val out = ArrayList<MapNode>()
        // Books since the last review node; this carries across groups, so a review can span two
        // groups, and a trailing one or two books never get a review node.
        val chunk = ArrayList<ShelfBook>()
        groups.forEach { (group, books) ->
            books.forEach { b ->
                out += MapNode("book:${b.lessonId}", MapKind.BOOK, b.title, group.name, book = b)
                out += MapNode("words:${b.lessonId}", MapKind.WORDS, b.title, group.name, book = b)
                chunk += b
                if (chunk.size == 3) {
                    // The section is the third book's group; lesson ids 4, 7 and 9 give the key
                    // review:4-7-9.
                    out += MapNode(
                        key = "review:" + chunk.joinToString("-") { it.lessonId.toString() },
                        kind = MapKind.REVIEW,
                        title = "阶段练习",
                        section = group.name,
                        books = chunk.toList()
                    )
                    // The node was given a toList copy, so clearing the shared chunk leaves it
                    // intact.
                    chunk.clear()
                }
            }
        }
        return out
    }

    // ── 阅读进度账本 ────────────────────
    // 记一本书已读；data.read 是已读书 id，全部读完且有 quick 成绩时记为完成，成绩在 record 顶层。
    fun reviewRead(
        context: ReviewContext,
        bookId: Int,
        old: JsonObject,
        now: Long
    ): ProgressRecord {
        // Throws IllegalArgumentException when bookId is not one of the context's books.
        require(context.books.any { it.lessonId == bookId })
        // The deep copy keeps the caller's old JSON unchanged.
        val data = (old.obj("data") ?: JsonObject()).deepCopy()
        // A missing or non-array read field counts as empty, and elements whose asInt throws are
        // dropped.
        val readIds = data.get("read")?.takeIf { it is JsonArray }?.asJsonArray
            ?.mapNotNull { e -> runCatching { e.asInt }.getOrNull() }
        val read = (readIds ?: emptyList()).toSet() + bookId
        data.add("read", Gson().toJsonTree(read))
        val done = old.boolean("done")
        // Completion fires once: not already done, every context book read, and a quick object
        // present.
        val justDone = !done && context.books.all { it.lessonId in read } && data.obj("quick") != null
        if (justDone) {
            data.addProperty("doneAt", now)
            data.addProperty("lastDoneAt", now)
            data.addProperty("lastAt", now)
        }
        // Only the completing read yields stars, taken from quick with 0 or missing raised to 1;
        // other reads give 0.
        val stars = if (justDone) (data.obj("quick")?.int("stars") ?: 0).takeIf { it > 0 } ?: 1 else 0
        // maxOf keeps the best stars, attempts grows only on completion, and the second field is
        // always null.
        return ProgressRecord(
            context.key,
            null,
            old.boolean("done") || justDone,
            maxOf(old.int("stars"), stars),
            old.int("attempts") + if (justDone) 1 else 0,
            data,
            now
        )
    }

    // ── 进度视图 ──────────────────────────────────────────────
    // nodes：build() 构造的节点清单（含每本书的 ShelfBook）。
    // progress：{ node.key → 进度记录 }。
    // useful：是否参考分级测试定位（cursor:placement）。
    // learnedWordKeys：已学会的 words 节点 key（"words:<lessonId>"），视为完成。
    // 输出每节点 status ∈ open / done / current。
    fun view(
        nodes: List<MapNode>,
        progress: JsonObject,
        useful: Boolean = true,
        learnedWordKeys: Set<String> = emptySet()
    ): List<MapNodeView> {
        // Review nodes count as done only through their record.
        val done = nodes.map { node ->
            val r = progress.obj(node.key)
            r?.boolean("done") == true ||
                (node.kind == MapKind.WORDS && node.key in learnedWordKeys) ||
                (node.kind == MapKind.BOOK && ((node.book?.stars ?: 0) > 0 || node.book?.learned == true))
        }
        // 现在（最远进度）：每节点 max(data.doneAt, data.jumpAt)；全 0 则 bestI=0。
        var bestT = 0L
        var bestI = 0
        nodes.forEachIndexed { i, node ->
            val d = progress.obj(node.key)?.obj("data")
            val t = maxOf(
                d?.string("doneAt")?.toLongOrNull() ?: 0L,
                d?.string("jumpAt")?.toLongOrNull() ?: 0L
            )
            // Strict comparison keeps the earlier index on equal timestamps.
            if (t > bestT) { bestT = t; bestI = i }
        }
        // 分级测试定位：level = N → 跳到 section 编号 ≥ N 的第一个节点（无编号按 1 计）。
        // 测试时间戳晚于进度才覆盖。
        val placement = if (useful) progress.obj("cursor:placement")?.obj("data") else null
        // Level 3 picks the first node whose section's first number is at least 3; no digits
        // counts as 1, and no match gives -1.
        val levelIdx = placement?.int("level")?.takeIf { it > 0 }?.let { lvl ->
            nodes.indexOfFirst { n -> (Regex("""\d+""").find(n.section)?.value?.toIntOrNull() ?: 1) >= lvl }
        } ?: -1
        val levelAt = if (levelIdx >= 0)
            (placement?.string("at")?.toLongOrNull() ?: 0L)
        else 0L
        // Searches from start for a node not done, else from the beginning; -1 when all are done,
        // so no node is current.
        val cur = (if (levelAt > bestT) levelIdx else bestI).let { start ->
            done.indices.firstOrNull { i -> i >= start && !done[i] } ?: done.indexOf(false)
        }
        return nodes.mapIndexed { i, node ->
            MapNodeView(node, if (done[i]) "done" else if (i == cur) "current" else "open",
                        progress.obj(node.key))
        }
    }
}
