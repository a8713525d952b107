package com.dalrenex.talk.core.words

/**
 * 级别。
 */
data class WordLevel(
    val code: String,
    val name: String,
    val short: String,
    val english: String,
    /** 该级别词条总数 */
    val total: Int = 0,
    /** 其中点亮数 */
    val lit: Int = 0,
    /** 其中掌握数 */
    val mastered: Int = 0,
) {
    /** lit ≥ total → 3 星；≥2/3 → 2 星；≥1/3 → 1 星；否则 0 星 */
    val stars: Int
        get() = when {
            // Total 0 with lit 0 gives 3 stars.
            lit >= total -> 3
            // Cross-multiplied to avoid integer division: total 9, lit 6 gives 2 stars.
            lit * 3 >= total * 2 -> 2
            lit * 3 >= total -> 1
            else -> 0
        }
}
