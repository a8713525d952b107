/*
 * Lets callers toggle a word by index through the session.
 */
package app.placement

import com.dalrenex.talk.core.placement.PlacementSession

suspend fun PlacementSession.toggleWord(index: Int) {
  toggle(index)
}
