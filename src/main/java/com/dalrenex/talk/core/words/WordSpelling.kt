/*
 * Hides letter positions chosen by level and deals shuffled tiles for them, while put and undo
 * move tiles in and out of the shared filled map that answer and getSlots read. Holes fill in
 * ascending order, so the lowest empty one is active.
 */
package com.dalrenex.talk.core.words

import kotlin.math.ceil
import kotlin.random.Random

/** 拼写练习：按等级挖去若干字母（等级越高挖得越多），再用字母牌按顺序填回；随机源可注入。 */
class WordSpelling(val word: MemoryWord, random: Random = Random.Default) {
    val chars: List<String> = word.en.map { "$it" }
    /** 被挖去的字母位置（升序）。 */
    val missing: List<Int>
    /** 字母牌：挖去的字母 + 两个干扰字母，顺序打乱。 */
    val tiles: List<LetterTile>
    /** 填入槽位 -> 牌。 */
    private val filled = mutableMapOf<Int, LetterTile>()

    init {
        val lv = word.level
        val letters = chars.indices.filter { chars[it].matches(Regex("[a-z]", RegexOption.IGNORE_CASE)) }
        val target = when {                       // 要挖去的字母数：等级越高越多
            lv <= 2 -> letters.size.coerceAtMost(2)
            // For example, five letters at level 3 give ceil(2.5) = 3 holes, picked from the four
            // letters after the first.
            lv <= 4 -> maxOf(2, ceil(letters.size / 2.0).toInt())
            else -> letters.size
        }
        missing = (if (lv >= 5) letters
        else letters.drop(if (lv <= 2) 0 else 1).shuffled(random).take(target)).sorted()   // 3 级起不挖首字母，5 级挖去全部字母

        val distract = "aeiourstlnmdcbp".map { "$it" }
            .filter { d -> missing.none { chars[it].lowercase() == d } }          // 干扰字母：不与被挖字母重复
            .shuffled(random).take(2)
        var i = 0
        // Ids are assigned after shuffling, so each tile's id equals its index in tiles, which put
        // relies on.
        tiles = (missing.map { chars[it].lowercase() } + distract)
            .shuffled(random).map { LetterTile(i++, it) }
    }

    /**
     * Unfilled holes keep the original letter, and filled ones use the lowercase tile letter.
     */
    val answer: String get() = chars.mapIndexed { i, c -> filled[i]?.letter ?: c }.joinToString("")

    fun getSlots(): List<LetterSlot> = chars.mapIndexed { i, ch ->
        val letter = filled[i]?.letter ?: if (i in missing) "" else ch      // 已填或预填字母，其余空
        val active = missing.firstOrNull { it !in filled }                  // 下一个要填的洞
        LetterSlot(i, letter, i !in missing, i in filled, i == active, ch == " ")
    }

    /** 把字母牌填入下一个洞，返回是否全部填完。 */
    fun put(tileIndex: Int): Boolean {
        // After an undo, the freed slot is refilled first when it is the lowest empty hole.
        val blank = missing.firstOrNull { it !in filled } ?: return false
        val t = tiles.getOrNull(tileIndex)?.takeIf { !it.used } ?: return false
        t.used = true; filled[blank] = t
        return filled.size == missing.size
    }
    /** 把某个已填的洞撤回字母牌。 */
    fun undo(slot: Int) { filled.remove(slot)?.used = false }
}
