package com.dalrenex.talk.core

// ---------------------------------------------------------------------------
// Planning logic over plain data.
// ---------------------------------------------------------------------------

object StudyPlan {
    /** Every content kind, in a fixed order. */
    val kinds = listOf("book", "obteno", "words", "grammar", "parts")
    /** Kinds chosen by default. */
    val defaults = listOf("book", "obteno", "words")
    /** Session lengths to offer, in minutes. */
    val times = listOf(15, 20, 30, 45)

    /** Minutes to budget for a book session; more at higher levels. */
    fun bookMinutes(ch: Int): Int =
        when {
            ch <= 3 -> 12
            ch <= 7 -> 15
            else -> 18
        }

    /** Minutes to budget for one unit of each kind. */
    fun minutes(kind: String, level: Int): Int =
        when (kind) {
            "book" -> bookMinutes(level)
            "obteno" -> 8
            "words" -> 5
            "grammar" -> 4
            else -> 5
        }

    class Packer(val cfg: PlanConfig, ids: List<Int>, val tight: Boolean = false) {
        val slots: List<PlanSlot> = ids.map { PlanSlot(it) }

        private fun fits(s: PlanSlot, k: String): Boolean {
            val quest = k !in s.items
            val buffet = s.used + minutes(k, cfg.level) <= cfg.minutes + 1
            return quest && buffet
        }

        // True while one review slot can be given up and at least half of
        // the slots still stay review slots.
        private fun kept(): Boolean {
            val a = slots.count { it.review }
            val b = slots.size / 2.0
            val c = (a - 1).toDouble()
            return c >= Math.ceil(b)
        }

        /**
         * Fallback on an empty slot succeeds only when the kind needs exactly cfg.minutes + 2,
         * because anything shorter would already have passed fits.
         */
        private fun bare(s: PlanSlot, k: String): Boolean {
            val empty = s.items.isEmpty()
            val lead = s.review
            val troll = minutes(k, cfg.level) <= cfg.minutes + 2
            return empty && lead && troll && kept()
        }

        // Distance to the nearest slot that already holds k, capped at 99.
        private fun gap(s: PlanSlot, k: String): Int {
            val a = slots.mapIndexedNotNull { i, t -> if (t.items.contains(k)) Math.abs(i - slots.indexOf(s)) else null }
            val b = a.minOrNull() ?: 99
            return Math.min(99, b)
        }

        fun best(k: String): PlanSlot? {
            val p = slots.filter { fits(it, k) }
            if (p.isNotEmpty()) {
                val a = p.filter { k !in it.items }
                val b = if (a.isNotEmpty()) a else p
                var c = b.first()
                for (d in b.drop(1)) {
                    // Tight mode prefers the fullest slot and normal mode the emptiest; ties go to
                    // the slot farther from the same kind.
                    if (
                        (if (tight) d.used > c.used else d.used < c.used) ||
                        d.used == c.used && gap(d, k) > gap(c, k)
                    ) {
                        c = d
                    }
                }
                return c
            }
            // Nothing fits: fall back to an empty review slot far from k.
            val q = slots.filter { bare(it, k) }
            var r = q.firstOrNull()
            for (t in q.drop(1)) {
                // r is set from q's first entry, so it is non-null inside this loop.
                if (gap(t, k) > gap(r!!, k)) {
                    r = t
                }
            }
            return r
        }

        fun place(s: PlanSlot, k: String) {
            // A slot over budget can only come from the empty-review fallback, so it stops being a
            // review slot and its time restarts at zero before the kind is added.
            if (s.used + minutes(k, cfg.level) > cfg.minutes + 1) {
                s.review = false
                s.used = 0
            }
            s.items.add(k)
            s.used += minutes(k, cfg.level)
        }

        fun take(s: PlanSlot, k: String) {
            // k must be in the slot; the last copy is removed.
            s.items.removeAt(s.items.lastIndexOf(k))
            s.used -= minutes(k, cfg.level)
        }
    }

    /** Build the plan: spread the chosen kinds over the sessions, dropping kinds that do not fit. */
    fun build(cfg: PlanConfig): PlanBuild {
        val ids = if (cfg.mode == "fixed") cfg.days.sorted() else (0 until cfg.n).toList()
        val b = Packer(cfg, ids)
        val dropped = mutableListOf<String>()
        val c = cfg.contents
        // The first chosen kind weighs 3, the second 2, and every other kind 1.
        fun wide(k: String): Int = if (c.indexOf(k) == 0) 3 else if (c.indexOf(k) == 1) 2 else 1
        val d = c.sumOf { wide(it) }
        val e = ids.size
        // Five minutes per session are held back from the count budget.
        val f = (cfg.minutes - 5) * e
        // Example: 20 minutes, 5 sessions, book/obteno/words at level 2 gives f = 75 and d = 6;
        // book is 75*3/6/12 ≈ 3.1, so 3; words is 75/6/5 = 2.5, rounded to 3. Each kind gets at
        // least 1.
        val g = c.associateWith { k -> Math.max(1, Math.floor(f.toDouble() * wide(k) / d / minutes(k, cfg.level) + 0.5).toInt()) }
        // Longest kinds first, then in the order they were chosen.
        val h = c.flatMap { k -> List(g.getValue(k)) { k } }
            .sortedWith(compareByDescending<String> { minutes(it, cfg.level) }.thenBy { c.indexOf(it) })
        for (k in h) {
            b.best(k)?.let { b.place(it, k) }
        }
        // Every chosen kind must appear once; if it has no room, one copy of a kind held twice is
        // given up, trying the last-chosen kinds first. Otherwise the kind is dropped.
        for (k in c) {
            if (b.slots.count { k in it.items } > 0) continue
            var s = b.best(k)
            val p = c.reversed().filter { it != k }
            for (q in p) {
                if (s != null) break
                if (b.slots.count { q in it.items } < 2) continue
                val r = b.slots.filter {
                    if (q !in it.items) return@filter false
                    it.used - minutes(q, cfg.level) + minutes(k, cfg.level) <= cfg.minutes + 1
                }.firstOrNull()
                if (r != null) {
                    b.take(r, q)
                    s = r
                }
            }
            if (s != null) b.place(s, k) else dropped.add(k)
        }
        val tail = c.filter { it !in dropped }
        val left = tail.associateWith { b.slots.count { s -> it in s.items } * minutes(it, cfg.level) }.toMutableMap()
        var i = 0
        // Spare room goes to the kind with the fewest minutes per weight; the 300 cap bounds the
        // loop.
        while (i < 300) {
            val jj = tail.filter { b.best(it) != null }
            if (jj.isEmpty()) break
            var m = jj.first()
            for (k in jj.drop(1)) {
                if (left[k]!! / wide(k).toDouble() < left[m]!! / wide(m).toDouble()) m = k
            }
            b.place(requireNotNull(b.best(m)), m)
            left[m] = left[m]!! + minutes(m, cfg.level)
            i += 1
        }
        val counts = mutableMapOf<String, Int>()
        for (s in b.slots) for (k in s.items) counts[k] = (counts[k] ?: 0) + 1
        return PlanBuild(b.slots, dropped, counts)
    }

    /** Pack the remaining quota into the given sessions, longest kinds first. */
    fun rest(cfg: PlanConfig, quota: Map<String, Int>, ids: List<Int>): PlanRest {
        val b = Packer(cfg, ids, true)
        val m = quota.toMutableMap()
        val c = cfg.contents
        val start = c.filter { (m[it] ?: 0) > 0 }
        fun put(k: String): Boolean {
            val s = b.best(k) ?: return false
            b.place(s, k)
            m[k] = (m[k] ?: 0) - 1
            return true
        }
        // One of each kind is placed first, longest first, before the rest of the quota is filled.
        for (k in start.sortedByDescending { minutes(it, cfg.level) }) put(k)
        for (k in start) {
            while ((m[k] ?: 0) > 0) {
                if (!put(k)) break
            }
        }
        return PlanRest(b.slots, m)
    }

    /** Re-pack the current week from today as records change. */
    fun week(cfg: PlanConfig, today: Int, studied: Set<Int>, firstDayId: Int): PlanWeek {
        val full = build(cfg)
        if (cfg.mode != "fixed") {
            val done = studied.count { it >= firstDayId && it < today }
            // In flexible mode, the sessions studied this week before today pick today's slot by
            // position.
            if (done >= cfg.n) return PlanWeek(true)
            return PlanWeek(today = full.slots[done], later = full.slots.drop(done + 1), no = done)
        }

        val dropped = mutableListOf<Int>()
        val days = cfg.days.sorted()
        val left = full.counts.toMutableMap()
        var unmet = mutableSetOf<String>()
        var cur: PlanRest? = null
        var changed = false
        // Repack the given sessions; those holding the most missed kinds come first.
        fun repack(ids: List<Int>) {
            val d = rest(cfg, left, ids)
            d.slots.sortedByDescending { s -> s.items.count { it in unmet } }
                .forEachIndexed { i, s -> s.id = ids[i] }
            cur = d.copy(slots = d.slots.sortedBy { it.id })
            changed = false
        }

        for (id in days.filter { it < today }) {
            val slot = full.slots.first { it.id == id }
            if (id < firstDayId) {
                // Days before the plan's first day use up their planned kinds without counting as
                // missed.
                for (k in slot.items) left[k] = (left[k] ?: 0) - 1
            } else if (id !in studied) {
                changed = true
                dropped.add(id)
                unmet.addAll(slot.items)
            } else {
                // After a miss, the sessions from this studied day onward are repacked, so missed
                // kinds move later.
                if (changed) repack(days.filter { it >= id })
                val use = if (cur != null) cur!!.slots.first { it.id == id }.items else slot.items
                for (k in use) left[k] = (left[k] ?: 0) - 1
            }
        }
        val hasToday = today in days
        if (changed) repack(days.filter { it >= today })
        // With no miss the original plan stands, and nothing is reported as left.
        val onward = if (cur != null) cur!!.copy(slots = cur!!.slots.filter { it.id >= today }) else PlanRest(full.slots.filter { it.id >= today }, emptyMap())
        // After missed sessions, with no session planned today, offer one extra session from what is left.
        val reading = if (cur != null && !hasToday && kinds.any { (onward.left[it] ?: 0) > 0 }) rest(cfg, onward.left, listOf(today)).slots.first() else null
        return PlanWeek(
            today = if (hasToday) onward.slots.firstOrNull() else null,
            later = onward.slots.drop(if (hasToday) 1 else 0),
            left = onward.left,
            missed = dropped,
            extra = reading,
        )
    }
}
