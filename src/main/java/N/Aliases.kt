@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "ClassName", "FunctionName")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

// Aliases of the obfuscated package N onto androidx.compose.runtime (and the ui.graphics.vector
// PathBuilder that R8 merged into it), so that the first-commit lines compile as they stand.
package N

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import app.composables.composeInline
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.EmptyCoroutineContext

// Types. The callers write a0_2 / h0_2 mostly without type arguments, so those two stand for
// MutableState<Any?>; the few `N.a0_2<T>` / `N.h0_2<*>` lines do not compile through them.
typealias p_2 = Composer
typealias a0_2 = MutableState<Any?>
typealias h0_2 = MutableState<Any?>
typealias e0_2 = MutableIntState
typealias f0_2 = MutableLongState
typealias d0_2 = MutableFloatState
typealias l0_2 = CompositionLocalMap
typealias p0_2 = ScopeUpdateScope
typealias U0_2 = State<*>
typealias V0 = ProvidableCompositionLocal<*>
internal typealias x_2 = CompositionScopedCoroutineScopeCanceller

// Composer members under their obfuscated names.
fun Composer.V(key: Int) = startReplaceGroup(key)
fun Composer.X(key: Int): Composer = startRestartGroup(key)
fun Composer.T(key: Int, dataKey: Any?) = startMovableGroup(key, dataKey)
/** ComposerImpl.end(isNode): closes a node (true) or the group opened last (false). */
fun Composer.p(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
fun Composer.t(): ScopeUpdateScope? = endRestartGroup()
fun Composer.K(): Any? = rememberedValue()
fun Composer.f0(value: Any?) = updateRememberedValue(value)
val Composer.O_3: Boolean get() = inserting
fun Composer.B(): Boolean = skipping
fun Composer.P() = skipToGroupEnd()
val Composer.P: Int get() = compoundKeyHash
fun Composer.m(): CompositionLocalMap = currentCompositionLocalMap
fun Composer.Z() = startReusableNode()
fun <T> Composer.l(factory: () -> T) = createNode(factory)
fun Composer.i0() = useNode()
fun <T> Composer.k(key: CompositionLocal<T>): T = consume(key)
fun Composer.f(value: Any?): Boolean = changed(value)
fun Composer.h(value: Any?): Boolean = changedInstance(value)
fun Composer.g(value: Boolean): Boolean = changed(value)
fun Composer.c(value: Float): Boolean = changed(value)
fun Composer.d(value: Int): Boolean = changed(value)
fun Composer.e(value: Long): Boolean = changed(value)
/** The callers also pass a Color here: changed(Long) on its packed value, as the compiled call does. */
fun Composer.e(value: Color): Boolean = changed(value.value.toLong())

// Composer.Companion.Empty (the marker rememberedValue() returns for an empty slot).
object l_2 {
    @JvmField val a: Any = Composer.Empty
}

// SnapshotStateKt's equality policies. U_2 is also written as the type of Composer.Empty
// (`val empty: U_2 = N.l_2.a`, 3 lines), which an object cannot stand for; the static uses are more.
object U_2 {
    @JvmField val i: SnapshotMutationPolicy<Any?> = structuralEqualityPolicy()
    @JvmField val g: SnapshotMutationPolicy<Any?> = referentialEqualityPolicy()
}

// R8-merged statics: Updater, RecomposeScopeImplKt, SnapshotStateKt, SnapshotIntStateKt,
// EffectsKt, CompositionLocalKt (argument order as the callers pass it).
object d_2 {
    /** Updater.set(value, block) for the node being built; W(composer, block, value). */
    @JvmStatic fun <T, V> W(composer: Composer, block: T.(V) -> Unit, value: V) =
        Updater<T>(composer).set(value, block)

    @JvmStatic fun a0(flags: Int): Int = updateChangedFlags(flags)

    @JvmStatic fun <T> O(value: T, policy: SnapshotMutationPolicy<*>): MutableState<T> =
        mutableStateOf(value, policy as SnapshotMutationPolicy<T>)

    @JvmStatic fun M(value: Int): MutableIntState = mutableIntStateOf(value)

    @JvmStatic fun <T> X(block: () -> T): Flow<T> = snapshotFlow(block)

    /** createCompositionCoroutineScope(EmptyCoroutineContext, composer): rememberCoroutineScope()'s body. */
    @JvmStatic fun B(composer: Composer): CoroutineScope =
        createCompositionCoroutineScope(EmptyCoroutineContext, composer)

    @JvmStatic fun <T> S(value: T, composer: Composer): State<T> =
        composeInline(composer) { rememberUpdatedState(value) }

    @JvmStatic fun j(effect: () -> Unit, composer: Composer) =
        composeInline(composer) { SideEffect(effect) }

    /** DisposableEffect(key, effect): c(key, effect, composer). */
    @JvmStatic fun c(key: Any?, effect: Function1<*, *>, composer: Composer) =
        composeInline(composer) {
            DisposableEffect(key, effect as DisposableEffectScope.() -> DisposableEffectResult)
        }

    /** LaunchedEffect(key, block): f(composer, block, key). */
    @JvmStatic fun f(composer: Composer, block: Function2<*, *, *>, key: Any?) =
        composeInline(composer) { LaunchedEffect(key, block as suspend CoroutineScope.() -> Unit) }

    /** LaunchedEffect(key1, key2, key3, block). */
    @JvmStatic fun h(key1: Any?, key2: Any?, key3: Any?, block: Function2<*, *, *>, composer: Composer) =
        composeInline(composer) {
            LaunchedEffect(key1, key2, key3, block as suspend CoroutineScope.() -> Unit)
        }

    /** CompositionLocalProvider(value, content); the changed flags are not needed. */
    @JvmStatic fun a(value: ProvidedValue<*>, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int) =
        composeInline(composer) { CompositionLocalProvider(value, content as @androidx.compose.runtime.Composable () -> Unit) }
}

/** derivedStateOf(policy, calculation). */
fun <T> E_2(policy: SnapshotMutationPolicy<*>, calculation: () -> T): State<T> =
    derivedStateOf(policy as SnapshotMutationPolicy<T>, calculation)

// State / MutableState accessors under their JVM names.
fun <T> State<T>.getValue(): T = value
fun <T> MutableState<T>.setValue(value: T) { this.value = value }
fun MutableIntState.h(): Int = intValue
fun MutableIntState.i(value: Int) { intValue = value }
fun MutableLongState.h(): Long = longValue
fun MutableLongState.i(value: Long) { longValue = value }
fun MutableFloatState.i(value: Float) { floatValue = value }

/** `scope.d = block` is scope.updateScope(block); the block has no getter. */
var ScopeUpdateScope.d: (Composer, Int) -> Unit
    get() = throw UnsupportedOperationException("ScopeUpdateScope has no block getter")
    set(value) = updateScope(value)

// CompositionScopedCoroutineScopeCanceller (the holder rememberCoroutineScope() remembers).
internal fun x_2(coroutineScope: CoroutineScope) = CompositionScopedCoroutineScopeCanceller(coroutineScope)
internal val CompositionScopedCoroutineScopeCanceller.a: CoroutineScope get() = coroutineScope

// T0_2(2) is ui.graphics.vector.PathBuilder (T0_2(1), okhttp's Headers.Builder, is not mapped).
fun T0_2(kind: Int): PathBuilder = PathBuilder()
// T0_2's Headers.Builder members: a(name, value) = addLenient, c() = build
fun okhttp3.Headers.Builder.a(name: String, value: String): okhttp3.Headers.Builder = addLenient(name, value)
fun okhttp3.Headers.Builder.c(): okhttp3.Headers = build()
fun PathBuilder.k(x: Float, y: Float): PathBuilder = moveTo(x, y)
fun PathBuilder.e(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float): PathBuilder =
    curveTo(x1, y1, x2, y2, x3, y3)
fun PathBuilder.f(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float): PathBuilder =
    curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3)
fun PathBuilder.n(y: Float): PathBuilder = verticalLineTo(y)
fun PathBuilder.o(dy: Float): PathBuilder = verticalLineToRelative(dy)
fun PathBuilder.j(dx: Float, dy: Float): PathBuilder = lineToRelative(dx, dy)
fun PathBuilder.d(): PathBuilder = close()
val PathBuilder.a_3: List<PathNode> get() = nodes
