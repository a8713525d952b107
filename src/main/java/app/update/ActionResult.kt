/*
 * The base type of the results that ApkInstaller.install returns.
 */
package app.update

sealed class ActionResult
