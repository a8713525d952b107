/*
 * Runs the stored suspend block with the held session as its receiver.
 */
package app.placement

import com.dalrenex.talk.core.placement.PlacementSession

class SessionEffect(
    val session: PlacementSession,
    val block: suspend PlacementSession.() -> Unit
) {
    suspend operator fun invoke() {
        session.block()
    }
}
