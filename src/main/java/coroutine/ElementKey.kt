package coroutine

import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key

/*
 * Key of a context element that also matches lookups made with its base key.
 */
public open class ElementKey(
    base: Key<*>,
    val castFn: (Element) -> Element?,
) : Key<Element> {
    /**
     * Nested ElementKeys are flattened, so key always holds the first non-ElementKey base.
     */
    val key: Key<*> = when (base) {
        is ElementKey -> base.key
        else -> base
    }
}
