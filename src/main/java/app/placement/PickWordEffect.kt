/*
 * Holds one chosen word and passes it to a placement session's pick.
 */
package app.placement

import com.dalrenex.talk.core.placement.PlacementSession

class PickWordEffect(
    val word: String
) {
    suspend operator fun invoke(session: PlacementSession) {
        session.pick(word)
    }
}
