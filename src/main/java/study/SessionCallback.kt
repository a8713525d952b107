package study

import app.ixnevia.PopupControllerScope
import app.map.interaction.VoiceClipManager

/**
 * The check a popup speech makes before it goes on (kind 29): the popup's [scope] is still
 * active, the map voice of [owner] still allows speaking, and the caller still wants it.
 */
internal class SessionCallback(
    private val scope: PopupControllerScope,
    private val owner: VoiceClipManager,
    private val stillWanted: () -> Boolean,
    private val kind: Int,
) : () -> Boolean {
    override fun invoke(): Boolean =
        scope.isActive() && (owner.tertiary as HostAccessor).invoke() as Boolean && stillWanted()
}
