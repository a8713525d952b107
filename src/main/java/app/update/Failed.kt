/*
 * ActionResult variant carrying just a message string, with no UpdateInfo attached.
 */
package app.update

data class Failed(val message: String) : ActionResult()
