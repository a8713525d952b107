package textmenu

/** The text toolbar's items in menu order; an option's ordinal is its item id and its order. */
enum class MenuOptions {
    COPY,
    PASTE,
    CUT,
    SELECT_ALL;

    companion object {
        /** The ordinal of option number [option]; a number outside the four items throws. */
        @JvmStatic
        fun ordinal(option: Int): Int = entries[option].ordinal
    }
}
