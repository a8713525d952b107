/*
 * Builds and reads activity-result requests in one of two modes fixed at construction. Mode 0 asks
 * for one runtime permission and gives back a Boolean grant. Any other mode launches a
 * caller-built Intent and wraps the raw result in IntentResult.
 */
package app.permission

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.dalrenex.talk.MainActivity
import app.words.ui.TalkComposables
import outcome.IntentResult
import sync.SyncResult

public class PermissionContract(@JvmField val mode: Int) : TalkComposables() {
    override fun synchronousResult(activity: MainActivity, input: Any?): SyncResult? {
        return when (mode) {
            // In mode 0 the input must be a permission name String, or the cast throws. A
            // permission that is already granted gives SyncResult(15); otherwise the result is
            // null.
            0 -> if (TalkComposables.checkPermissionGranted(activity, input as String) == PackageManager.PERMISSION_GRANTED) {
                SyncResult(15)
            } else {
                null
            }
            else -> super.synchronousResult(activity, input)
        }
    }

    override fun buildIntent(context: MainActivity, input: Any?): Intent = when (mode) {
        0 -> Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
            .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", kotlin.arrayOf(input as String))
        else -> input as Intent
    }

    override fun handleActivityResult(intent: Intent?, resultCode: Int): Any? = when (mode) {
        // True only for RESULT_OK with a results array holding at least one PERMISSION_GRANTED
        // entry. A cancelled request or a missing array gives false.
        0 -> intent != null && resultCode == Activity.RESULT_OK &&
            (intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
                ?.any { it == PackageManager.PERMISSION_GRANTED } == true)
        else -> IntentResult(intent, resultCode)
    }
}
