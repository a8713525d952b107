/*
 * Passes the confirmed flag straight through to submitWords.
 */
package app.placement

import com.dalrenex.talk.core.placement.PlacementSession

suspend fun PlacementSession.submitWordChoice(confirmed: Boolean) {
  submitWords(confirmed)
}
