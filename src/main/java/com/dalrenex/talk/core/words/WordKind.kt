package com.dalrenex.talk.core.words

/**
 * Word exercise steps and their wire keys.
 */
enum class WordKind(val wire: String) {
    LEARN("learn"),
    LISTEN("listen"),
    LISTEN_PICTURE("listen2pic"),
    LISTEN_WORD("listen2word"),
    WORD_PICTURE("word2pic"),
    WORD_MEANING("word2zh"),
    CLOZE("cloze"),
    SPELL("spell"),

    /** See the word, recall its meaning; the answer shows with the feedback. */
    RECALL("recall");

    companion object {
        /**
         * Throws NoSuchElementException for an unknown key; matching is exact and case-sensitive.
         */
        fun from(wire: String): WordKind = entries.first { it.wire == wire }
    }
}
