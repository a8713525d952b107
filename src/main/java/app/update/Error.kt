/*
 * UpdateState variant pairing its UpdateInfo with a message string.
 */
package app.update

data class Error(val update: UpdateInfo, val message: String) : UpdateState()
