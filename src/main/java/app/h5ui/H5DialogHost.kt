package app.h5ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.dalrenex.talk.core.words.WordSupplier

/** Whether the dialog host keeps word content cached; false unless provided (WordSupplier kind 13). */
@Suppress("UNCHECKED_CAST")
@JvmField
val wordCache: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf(WordSupplier(13) as () -> Boolean)
