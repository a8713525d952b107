package app.chips

/** A chip row's item key: a chip is keyed by its own value. */
@Suppress("UNUSED_PARAMETER")
class ChipKey(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = item
}
