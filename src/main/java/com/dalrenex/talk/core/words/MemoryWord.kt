/*
 * Holds one word with optional audio, picture, example sentence and page details, and derives from
 * these fields whether picture or cloze questions may use it.
 */
package com.dalrenex.talk.core.words

import com.dalrenex.talk.core.Sentence

/**
 * 学习与答题使用的单词数据。
 */
data class MemoryWord(
    val en: String,
    val zh: String,
    val type: String = "",
    val audio: String? = null,
    val meaningAudio: String? = null,
    val lessonId: Int? = null,
    val level: Int = 1,
    val picture: String? = null,
    val pictureOk: Boolean = true,
    val example: Sentence? = null,
    val clozeOk: Boolean = true,
    val book: String = "",
    val pageNo: Int? = null,
    val pageImage: String? = null,
    val reviewKey: String? = null
) {
    val key: String
        get() = wordKey(en)

    /**
     * A null, empty or whitespace-only picture disables picture questions even when pictureOk is
     * true.
     */
    val canPicture: Boolean
        get() = !picture.isNullOrBlank() && pictureOk

    /**
     * Cloze needs an example sentence and clozeOk still true.
     */
    val canCloze: Boolean
        get() = example != null && clozeOk

    /** 复习到期的实际账本键；显式 reviewKey 优先。 */
    val dueKey: String
        get() = reviewKey ?: wordReviewKey(en)
}
