/*
 * NoneStatus means there is no offer, so UpdateDialog draws nothing.
 */
package app.update

sealed class UpdateState

object NoneStatus : UpdateState()
