package app.lesson

/**
 * The screen that AppUi.screen selects. Code elsewhere switches on the ordinal (top bar, back,
 * refresh), so the order of the entries is part of the contract.
 */
enum class HomeMode {
    BOOT, LOGIN, HOME, MAP, BOOKS, REVIEW, LEARNING, READER, PLACEMENT, WORDS, WORD_BOOK, WORD_PARTS,
    OBTENO, OBTENO_MAP, PLAN, DAILY_REVIEW, TUTOR_REVIEW, GRAMMAR_MAP, GRAMMAR
}
