/*
 * Gives each slot a ticket whose resolve step composes an outfit SVG, passes it to write and
 * caches what write returns. Each prepare takes a fresh lease and records it for the slot. Only
 * the newest ticket for a slot, under the same epoch and owner, gets a result; older ones resolve
 * to null. reset voids every outstanding ticket.
 */
package com.dalrenex.talk.core.wardrobe

import v2.m_2
import v2.*

// 슬롯마다 최신 요청만 결과를 받고, 조립한 SVG 는 write 결과로 캐시합니다.
class WardrobeImages(
    private val templates: WardrobeTemplates,
    private val catalog: WardrobeCatalog,
    private val owner: () -> Long,
    private val write: suspend (svg: String, key: String) -> String,
    private val assetRevision: String
) {
    private var epoch = 0L
    private var serial = 0L
    private val slots = mutableMapOf<String, Long>()
    private val cache = mutableMapOf<String, String>()
    private fun isCurrent(requestEpoch: Long, requestOwner: Long, slot: String, lease: Long): Boolean =
        epoch == requestEpoch && owner() == requestOwner && slots[slot] == lease

    fun prepare(slot: String, character: String, state: String, outfit: Outfit): WardrobeImageTicket {
        val lease = ++serial
        val requestEpoch = epoch
        val requestOwner = owner()
        slots[slot] = lease
        val source = SvgWardrobe.clean(outfit)
        val cacheKey = m_2().h(listOf(assetRevision, character, state, source.head.orEmpty(), source.face.orEmpty(), source.hand.orEmpty(), source.clothes.orEmpty(), source.costume.orEmpty()))
        val resolve: suspend () -> String? = resolve@{
            if (!isCurrent(requestEpoch, requestOwner, slot, lease)) return@resolve null
            cache[cacheKey]?.let { return@resolve it }
            val svg = if (character == "baboon") {
                SvgWardrobe.composeBaboon(templates.baboon, state, source, catalog)
            } else SvgWardrobe.composeTeacher(templates.teachers.getValue(character), character, state, source, catalog)
            val written = write(svg, cacheKey)
            // Checked again because write suspends, and a newer prepare, release or reset during
            // it drops this result uncached.
            if (!isCurrent(requestEpoch, requestOwner, slot, lease)) return@resolve null
            cache[cacheKey] = written
            written
        }
        return WardrobeImageTicket(lease, resolve)
    }

    fun release(slot: String, lease: Long) {
        // Removes only on a matching lease, so releasing an old ticket keeps a newer request
        // alive.
        if (slots[slot] == lease) slots.remove(slot)
    }

    fun reset() {
        epoch += 1
        slots.clear()
        cache.clear()
    }
}
