/*
 * After a 200 ms pause, updates the map cursor for the map that the current screen, home state and
 * map tab select. This happens only while the owner is still the current account and that map's
 * section is unlocked.
 */
package app.map.interaction

import app.lesson.StudyHostAdapter
import com.dalrenex.talk.data.AccountOwner
import kotlinx.coroutines.delay

internal class RefreshOwnerCoroutine(
    private val host: VoiceClipManager,
    private val owner: AccountOwner,
) {
    suspend fun run() {
        delay(200)
        val direct = host.first as StudyHostAdapter
        // Stops if the account changed during the pause.
        if (!direct.session.accountSession.current(owner)) return
        // No map for the present screen means nothing to refresh.
        val selected = mapForScreen(direct.session.stateHolder.value.screen, direct.session.isOnHome(), direct.session.stateHolder.value.mapTab) ?: return
        val current = mapForScreen(direct.session.stateHolder.value.screen, direct.session.isOnHome(), direct.session.stateHolder.value.mapTab)
        if (current != null && direct.session.isSectionUnlocked(current) && mapForScreen(direct.session.stateHolder.value.screen, direct.session.isOnHome(), direct.session.stateHolder.value.mapTab) == selected && direct.session.isSectionUnlocked(selected)) {
            direct.session.updateMapCursor(selected, direct.session.loadSectionItems(selected))
        }
    }
}
