@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.extras

import androidx.lifecycle.viewmodel.CreationExtras as ChatMessage

// Extras that start out as a copy of [initialExtras]'s entries and can then be changed on their own.
class CopiedExtras(initialExtras: ChatMessage) : ChatMessage() {
    init {
        // Runs after ChatMessage's constructor, so the inherited map already exists here.
        map.putAll(initialExtras.map)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: Key<T>): T? = map[key] as T?
}
