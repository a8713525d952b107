package study

import app.ixnevia.PopupControllerScope

/**
 * A reading of the study host that VoiceClipManager's map voice keeps: [host] holds the scope of
 * the word popup that owns the voice, and invoke() gives what [read] reads now (whether the map
 * voice may speak, or the pinned voice).
 */
class HostAccessor internal constructor(@JvmField internal val host: Host, private val read: () -> Any?) : () -> Any? {

    /** Where the open word popup's scope is kept; null while no popup owns the voice. */
    internal class Host {
        @Volatile
        @JvmField
        var session: PopupControllerScope? = null
    }

    override fun invoke(): Any? = read()
}
