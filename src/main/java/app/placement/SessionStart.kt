/*
 * Starts the placement session when one exists, otherwise does nothing.
 */
package app.placement

suspend fun TaskViewModel.startPlacement() {
  placementSession?.start()
}
