/*
 * An UpdateState variant that carries only the UpdateInfo it concerns.
 */
package app.update

data class Available(val update: UpdateInfo) : UpdateState()
