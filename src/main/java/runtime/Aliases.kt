@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

// Aliases of the made-up package runtime onto androidx.compose.runtime, so that the first-commit
// lines compile as they stand (Kotlin: HomeScreenLambda; Java: the static calls).
package runtime

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.runtimeCheck
import app.composables.composeInline
import kotlinx.coroutines.CoroutineScope

// Types.
typealias Composer = androidx.compose.runtime.Composer
typealias TimerState = MutableLongState

// Composer members under their made-up names.
fun Composer.isSkipping(): Boolean = skipping
fun Composer.currentCompositionLocalMap(): CompositionLocalMap = currentCompositionLocalMap
fun Composer.changedLong(value: Long): Boolean = changed(value)
fun Composer.changedBoolean(value: Boolean): Boolean = changed(value)
/** ComposerImpl.end(isNode): closes a node (true) or the group opened last (false). */
fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

fun MutableLongState.longValue(): Long = longValue

// Composer.Empty.
object ComposerEmpty {
    @JvmField val value: Any = Composer.Empty
}

object SlotMarkers {
    @JvmField val EMPTY: Any = Composer.Empty
}

// RecomposeScopeImplKt.
object ChangeFlags {
    @JvmStatic fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)
}

// Merged statics: Updater, RecomposeScopeImplKt, SnapshotLongStateKt, EffectsKt, ComposerKt.
object Updater {
    /** Updater.set(value, block) for the node being built; set(composer, block, value). */
    @JvmStatic fun <T, V> set(composer: Composer, block: T.(V) -> Unit, value: V) =
        androidx.compose.runtime.Updater<T>(composer).set(value, block)

    @JvmStatic fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)
    @JvmStatic fun changedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)

    @JvmStatic fun longStateOf(value: Long): MutableLongState = mutableLongStateOf(value)

    @JvmStatic fun sideEffect(effect: () -> Unit, composer: Composer) =
        composeInline(composer) { SideEffect(effect) }

    /** LaunchedEffect(key, block): launchedEffect(composer, block, key). */
    @JvmStatic fun launchedEffect(composer: Composer, block: Function2<*, *, *>, key: Any?) =
        composeInline(composer) { LaunchedEffect(key, block as suspend CoroutineScope.() -> Unit) }

    /** ComposerKt.runtimeCheck(value). */
    @JvmStatic fun require(value: Boolean) = runtimeCheck(value)
}
