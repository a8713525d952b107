/*
 * Picks one deferred activity step by kind, such as a saved-state view model factory built from
 * the launch extras or a fully-drawn report; kind 4 passes a new kind-3 instance along as a
 * callback.
 */
package app.lesson

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateViewModelFactory
import com.dalrenex.talk.MainActivity

// Supplies the activity's lazily created helpers and runs its deferred setup steps, selected by kind.
internal class ActivityInitAction(
  private val kind: Int,
  private val activity: MainActivity,
) : Function0<Any> {
  override fun invoke(): Any = when (kind) {
    0 -> activity.f()
    1 -> activity.e()
    2 -> SavedStateViewModelFactory(activity.application, activity, activity.intent?.extras)
    3 -> {
      activity.reportFullyDrawn()
      Unit
    }
    4 -> b.u_2(activity.i, ActivityInitAction(3, activity))
    else -> b.D_2(J.t_2(4, activity)).also { listener ->
      if (Build.VERSION.SDK_INT >= 33) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
          Handler(Looper.getMainLooper()).post(b.m_2(activity, 0, listener))
        } else {
          val callback = b.g_2(listener, 0, activity)
          (activity as b.n_2).a.a(callback)
        }
      }
    }
  }
}
