package app.extras

// Extras that start out as a copy of [initialExtras]'s entries and can then be changed on their own.
class CopiedExtras(initialExtras: ChatMessage) : ChatMessage() {
    init {
        // Runs after ChatMessage's constructor, so the inherited map already exists here.
        map.putAll(initialExtras.map)
    }
}
