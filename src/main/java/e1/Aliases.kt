// Aliases of the obfuscated package e1 onto androidx.core.os, for the first-commit lines.
package e1

import android.os.Handler
import android.os.Looper
import androidx.core.os.HandlerCompat

// HandlerCompat: c_2.a(looper) = createAsync(looper)
object c_2 {
    @JvmStatic fun a(looper: Looper): Handler = HandlerCompat.createAsync(looper)
}
