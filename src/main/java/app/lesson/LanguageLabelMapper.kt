/*
 * A one-argument function whose branch is picked by kind: kind 2 writes a content description, and
 * every other kind translates the String argument into state.uiLanguage.
 */
package app.lesson

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.dalrenex.talk.core.ui.H5UiLanguage

class LanguageLabelMapper(
  val state: AppUi,
  val kind: Int,
) : (Any?) -> Any? {
  override fun invoke(o: Any?): Any? {
    return when (kind) {
    0 -> {
    val key = (o as String)
    H5UiLanguage.translate(key, state.uiLanguage)
    }

    1 -> {
    val value = (o as String)
    H5UiLanguage.translate(value, state.uiLanguage)
    }

    2 -> {
    val receiver = (o as SemanticsPropertyReceiver)
    // The description follows the current state.chinese flag, so it changes when that flag flips.
    receiver.contentDescription = if (state.chinese) "隐藏中文" else "显示中文"
    }

    else -> {
    val s = (o as String)
    H5UiLanguage.translate(s, state.uiLanguage)
    }
}
  }
}
