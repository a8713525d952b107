package app.ixnevia

import com.dalrenex.talk.data.AccountOwner
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each check reconsults the scope, so a permit lapses once the scope is inactive or its owner
 * moves two changes past captured.
 */
internal class PopupVoiceReadPermit internal constructor(
    val scope: PopupControllerScope,
    val captured: AccountOwner,
    private val environment: String?,
    val textKey: String,
) {
    var grantedOwner: AccountOwner? = null
    val granted = AtomicBoolean()
    val consumed = AtomicBoolean()

    // Valid only for the granted owner, before consumption, while both owners still belong to the scope.
    internal fun isValidFor(owner: AccountOwner, environment: String): Boolean {
        synchronized(this) {
            return owner == grantedOwner &&
                granted.get() &&
                !consumed.get() &&
                scope.isOwnedBy(captured, environment) &&
                scope.isOwnedBy(owner, environment)
        }
    }

    override fun toString(): String = "PopupVoiceReadPermit(opaque)"
}

/** What a permit is bound to: the popup text and its language, as the toast-audio request sends them. */
fun popupAudioKey(text: String, chinese: Boolean): String = (if (chinese) "zh:" else "en:") + text.take(500)
