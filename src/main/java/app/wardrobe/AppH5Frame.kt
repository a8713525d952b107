package app.wardrobe

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.dalrenex.talk.core.words.WordSupplier

/** The wearable form the H5 frame provides; null unless provided (WordSupplier kind 12 reads it). */
@Suppress("UNCHECKED_CAST")
@JvmField
val wearableForm: ProvidableCompositionLocal<Any?> = staticCompositionLocalOf(WordSupplier(12) as () -> Any?)
