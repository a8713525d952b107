/*
 * ActionResult variant carrying an Android Intent in its settingsIntent field.
 */
package app.update

import android.content.Intent

data class NeedsPermission(val settingsIntent: Intent) : ActionResult()
