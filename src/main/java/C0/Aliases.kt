// Aliases of the obfuscated package C0 onto Compose UI's content-capture shims
// (androidx.compose.ui.platform.coreshims), for the first-commit lines.
package C0

import android.view.View
import android.view.contentcapture.ContentCaptureSession
import androidx.compose.ui.platform.coreshims.ContentCaptureSessionCompat
import androidx.compose.ui.platform.coreshims.ViewCompatShims

// ContentCaptureSessionCompat: used as a type, and e_2(session, view) for its private constructor
// (a nullable parameter keeps the function's signature apart from that constructor's)
typealias e_2 = androidx.compose.ui.platform.coreshims.ContentCaptureSessionCompat
fun e_2(session: ContentCaptureSession, view: View?): ContentCaptureSessionCompat =
    ContentCaptureSessionCompat.toContentCaptureSessionCompat(session, view!!)

// ViewCompatShims.Api29Impl: g_2.a(view) = view.getContentCaptureSession()
object g_2 {
    @JvmStatic fun a(view: View): ContentCaptureSession? = view.contentCaptureSession
}

// ViewCompatShims.Api30Impl: h_2.a(view, mode) = setImportantForContentCapture(view, mode)
object h_2 {
    @JvmStatic fun a(view: View, mode: Int) = ViewCompatShims.setImportantForContentCapture(view, mode)
}
