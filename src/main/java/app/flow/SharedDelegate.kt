/*
 * Packs many unrelated roles into one class: each constructor fixes [kind] and fills the untyped
 * primary and secondary slots, and each method casts those slots to the types its own role
 * expects. A method called on an instance built for another role therefore fails with a cast
 * exception. The roles shown include a byte-budgeted Coil strong memory cache that passes removed
 * bitmaps to a weak cache, and Coil request option adjustment. They also include a
 * whitespace-skipping text segment finder, a Compose saver, a distinct-until-changed flow, a slot
 * reuse policy, an OkHttp WebSocket upgrade callback, Gson's object-constructor lookup, an
 * edit-command batch applier, paired depth-ordered layout node sets and LearningViewModel helpers.
 * Outside the kind-only constructor, [kind] is read only by toString, so callers must keep each
 * instance to its role's methods.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.flow

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.inputmethod.InputMethodManager

import app.ixnevia.PopupControllerScope
import app.ixnevia.PopupScopeOwner

import com.dalrenex.talk.core.Group
import com.dalrenex.talk.core.LearningFailure
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.booklearning.LearningExpressionView
import com.dalrenex.talk.core.booklearning.LearningExpressions
import com.dalrenex.talk.core.grammar.GrammarReport
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.progress.H5FinishInput
import com.dalrenex.talk.core.progress.h5FinishStatistics
import com.dalrenex.talk.core.string
import com.dalrenex.talk.data.AccountOwner
import com.dalrenex.talk.data.Outbox
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.CoroutineScope

import app.lesson.LearningViewModel
import app.lesson.ReaderDelegate

import app.cache.BlockAction as ExpressionCallback

import app.book.ui.TimeMillisReference
import app.book.ui.TimedCallback

import java.io.IOException
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.text.BreakIterator
import java.util.EnumMap
import java.util.EnumSet
import java.util.Queue
import java.util.SortedMap
import java.util.SortedSet
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.ConcurrentNavigableMap

import androidx.collection.LruCache
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.SubcomposeSlotReusePolicy
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.TreeSet
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.android.selection.SegmentFinder
import androidx.compose.ui.text.input.EditingBuffer
import androidx.emoji2.text.TypefaceEmojiRasterizer
import coil.memory.MemoryCache
import coil.memory.StrongMemoryCache
import coil.memory.WeakMemoryCache
import coil.util.HardwareBitmapService
import com.google.gson.InstanceCreator
import com.google.gson.JsonIOException
import com.google.gson.ReflectionAccessFilter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.ReflectionAccessFilterHelper
import com.google.gson.internal.UnsafeAllocator
import com.google.gson.internal.reflect.ReflectionHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.Callback
import okhttp3.Request
import okhttp3.internal.okHttpName
import okhttp3.internal.ws.RealWebSocket
import java.lang.reflect.Type

import H0.*
import H1.*
import J1.*
import K1.*
import M1.*
import N0.*
import j3.*
import s0.*
import v2.*
import w.*
import w3.*
import y0.*

// One holder for several roles; [kind] tells which role an instance plays.
class SharedDelegate : StrongMemoryCache, SegmentFinder, Saver<Any?, Any>, Flow<Any?>, SubcomposeSlotReusePolicy, Callback {
    // Set once by a constructor and never changed; toString switches on it for kinds 15, 25 and
    // 26, and the kind-only constructor uses it to choose which slots to create.
    @JvmField val kind: Int
    // What this slot holds depends on [kind]: for example the view for kind 0, the weak cache for
    // kind 2, the source flow for kind 16 and the WebSocket for the OkHttp callback role.
    @JvmField var primary: Any? = null
    // The second per-kind slot, for example the byte-sized LRU for kind 2, the lazy input method
    // manager for kind 0 and the per-type slot counts for kind 23.
    @JvmField var secondary: Any? = null

    // Sets only [kind]; both slots stay null until a caller assigns them.
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    // General form for roles whose slots the caller supplies: save expects primary to be a
    // function of (scope, value) and restore expects secondary to be a function of one value;
    // onResponse expects primary to be the socket and secondary the Request.
    constructor(primary: Any?, kind: Int, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(source: CoroutineScope) {
        kind = 11
        val clock = TimeMillisReference
        // getExpressionView later reads this slot back as a MutableState holding a
        // LearningExpressionView.
        primary = N.d_2.O(LearningExpressionView(), N.U_2.i)
        // The callback is bound to this instance, so it can reach primary once construction has
        // finished.
        secondary = LearningExpressions(clock, TimedCallback(source, 0), ExpressionCallback(7, this) as (LearningExpressionView) -> Unit)
    }

    constructor(imageLoader: z1.k_2, systemCallbacks: M1.l_2) {
        kind = 5
        // transformRequest reads these callbacks to decide whether network reads stay enabled;
        // buildRequest and transformRequest both read secondary.
        primary = systemCallbacks
        // Blocked devices and SDK levels below 26 get no hardware bitmaps; 26 and 27 get the
        // file-descriptor-limited service.
        secondary = HardwareBitmapService(null)
    }

    constructor(node: y0.D_2, initial: w0.H) {
        kind = 28
        primary = node
        // getState reads this slot back as a MutableState and expects its value to be a
        // MeasurePolicy.
        secondary = N.d_2.O(initial, N.U_2.i)
    }

    constructor(maxSize: Int, weakCache: H1.h_2) {
        kind = 2
        // set hands bitmaps larger than the whole budget straight to this weak cache; smaller ones
        // reach it through BitmapLruCache.entryRemoved when they leave the LRU.
        primary = weakCache
        secondary = BitmapLruCache(maxSize, weakCache)
    }

    constructor(view: View) {
        kind = 0
        primary = view
        // Resolved on the first getInputMethodManager call; NONE mode does no locking, so
        // concurrent first calls may each look the service up.
        secondary = lazy(LazyThreadSafetyMode.NONE) { view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }
    }

    constructor(keyProvider: w.y_2) {
        kind = 23
        primary = keyProvider
        // Scratch map of content type to slot count, cleared and refilled on every
        // getSlotsToRetain call.
        secondary = LinkedHashMap<Any?, Any?>()
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> {
                primary = Any()
                // This LRU uses the default size of one per entry, so it holds at most 16 entries.
                secondary = LruCache<Any, Any>(16)
            }
            26 -> {
                secondary = lazy(LazyThreadSafetyMode.NONE) { mutableMapOf<LayoutNode, Int>() }
                // Ordered by depthComparator, so iteration runs from the shallowest node to the
                // deepest. Two different nodes with equal depth and equal hash code compare as
                // equal, and the set keeps only one of them.
                primary = TreeSet<LayoutNode>(depthComparator)
            }
            27 -> {
                // Two independent kind-26 sets; updateNodes, containsNode and hasEntries work on
                // the primary set of each child.
                primary = SharedDelegate(26)
                secondary = SharedDelegate(26)
            }
            else -> {
                // Kinds without a case get two empty insertion-ordered maps; toString prints
                // primary for kind 25.
                primary = LinkedHashMap<Any?, Any?>()
                secondary = LinkedHashMap<Any?, Any?>()
            }
        }
    }

    constructor(source: Flow<*>) {
        kind = 16
        // collect re-emits this flow's values and drops consecutive repeats.
        primary = source
        secondary = null
    }

    constructor(state: ScrollableState) {
        kind = 6
        secondary = state
        // Both slots hold the same state: a() scrolls through secondary and hands primary to the
        // block.
        primary = state
    }

    constructor(viewModel: LearningViewModel) {
        kind = 10
        secondary = viewModel
        // loadGroups, buildProgressMap, saveProgress, fetchGroupState and handleLearningError read
        // the view model from secondary.
        primary = ReaderDelegate(viewModel, 0)
    }

    companion object {
        @JvmStatic
        fun describeUninstantiable(type: Class<*>): String? {
            val modifiers = type.modifiers
            if (Modifier.isInterface(modifiers)) {
                return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: " +
                    type.name
            }
            if (Modifier.isAbstract(modifiers)) {
                return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: " +
                    type.name + "\nSee " +
                    "https://github.com/google/gson/blob/main/Troubleshooting.md#" + "r8-abstract-class"
            }
            return null
        }

        /** Orders layout nodes by depth, then by hash code, as DepthSortedSet does. */
        private val depthComparator = Comparator<LayoutNode> { first, second ->
            val depthDiff = first.depth.compareTo(second.depth)
            if (depthDiff != 0) depthDiff else first.hashCode().compareTo(second.hashCode())
        }

        /** Gson's troubleshooting hint for a reflection failure on Java 9+ modules, else empty. */
        private fun inaccessibleSuffix(e: Exception): String =
            if (e.javaClass.name == "java.lang.reflect.InaccessibleObjectException") {
                "\nSee " + "https://github.com/google/gson/blob/main/Troubleshooting.md#" + "reflection-inaccessible"
            } else {
                ""
            }

        /**
         * Gson's object constructors by kind: 1..9 the default collection and map implementations (TreeSet, LinkedHashSet,
         * ArrayDeque, ArrayList, ConcurrentSkipListMap, ConcurrentHashMap, TreeMap,
         * LinkedHashMap, LinkedTreeMap); 10 throws [detail] as a JsonIOException; 11 calls the
         * no-arg constructor [detail]; 12 allocates [detail] without a constructor;
         * 13 EnumSet and 14 EnumMap of the element type of [detail].
         */
        @Suppress("UNCHECKED_CAST")
        private fun gsonConstructor(kind: Int, detail: Any): ObjectConstructor<Any?> = when (kind) {
            // The element class is the first type argument. A raw EnumSet or EnumMap, or an
            // argument that is a wildcard or type variable, fails only when the constructor runs,
            // not when it is chosen.
            13, 14 -> ObjectConstructor {
                val type = detail as Type
                val elementType = (type as? ParameterizedType)?.actualTypeArguments?.get(0)
                if (elementType !is Class<*>) {
                    throw JsonIOException((if (kind == 13) "Invalid EnumSet type: " else "Invalid EnumMap type: ") + type)
                }
                if (kind == 13) {
                    // The cast is unchecked and erased, so at run time noneOf and EnumMap get the
                    // real element class taken from the type argument.
                    java.util.EnumSet.noneOf(elementType as Class<MyEnum>)
                } else {
                    EnumMap<MyEnum, Any?>(elementType as Class<MyEnum>)
                }
            }
            1 -> ObjectConstructor { java.util.TreeSet<Any?>() }
            2 -> ObjectConstructor { LinkedHashSet<Any?>() }
            3 -> ObjectConstructor { java.util.ArrayDeque<Any?>() }
            4 -> ObjectConstructor { ArrayList<Any?>() }
            5 -> ObjectConstructor { java.util.concurrent.ConcurrentSkipListMap<Any?, Any?>() }
            6 -> ObjectConstructor { java.util.concurrent.ConcurrentHashMap<Any?, Any?>() }
            7 -> ObjectConstructor { java.util.TreeMap<Any?, Any?>() }
            8 -> ObjectConstructor { LinkedHashMap<Any?, Any?>() }
            9 -> ObjectConstructor { LinkedTreeMap<Any?, Any?>() }
            // Defers the error until an instance is actually requested, so merely looking up a
            // constructor for an unusable type does not throw.
            10 -> ObjectConstructor { throw JsonIOException(detail as String) }
            // Runs the no-arg constructor; an InvocationTargetException is unwrapped so the caller
            // sees the exception the constructor itself threw.
            11 -> ObjectConstructor {
                val constructor = detail as java.lang.reflect.Constructor<*>
                try {
                    constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e)
                } catch (e: java.lang.reflect.InvocationTargetException) {
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e.cause)
                } catch (e: IllegalAccessException) {
                    throw ReflectionHelper.createExceptionForUnexpectedIllegalAccess(e)
                }
            }
            // Allocates without running any constructor, so fields keep JVM defaults and field
            // initializers are skipped.
            12 -> ObjectConstructor {
                try {
                    UnsafeAllocator.INSTANCE.newInstance(detail as Class<*>)
                } catch (e: Exception) {
                    throw RuntimeException("Unable to create instance of " + detail + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
                }
            }
            else -> throw IllegalArgumentException("constructor kind " + kind)
        }

        /** A stand-in enum type for the unchecked EnumSet/EnumMap element casts. */
        private enum class MyEnum

        @JvmStatic
        fun createErrorResult(request: J1.i_2, throwable: Throwable): J1.e_2 {
            val drawable = if (throwable is J1.l_2) {
                request.B.l ?: request.B.k
            } else {
                request.B.k
            }
            return J1.e_2(drawable, request, throwable)
        }
    }

    /** A strong-cache entry: the bitmap, its extras and its size in bytes. */
    private class StoredBitmap(val bitmap: Bitmap, val extras: Map<String, Any>, val size: Int)

    /** The kind-2 LRU: sizes entries by bytes and hands evicted ones to the weak cache. */
    private class BitmapLruCache(maxSize: Int, private val weakCache: WeakMemoryCache) :
        LruCache<MemoryCache.Key, StoredBitmap>(maxSize) {
        /**
         * LruCache subtracts this same value when the entry leaves, so an entry's size must not
         * change while it is stored; with byte sizes, maxSize is a byte budget.
         */
        override fun sizeOf(key: MemoryCache.Key, value: StoredBitmap): Int = value.size

        /**
         * Runs for eviction, explicit remove, replacement by put and evictAll alike, so in every
         * case the outgoing bitmap is kept reachable through the weak cache.
         */
        override fun entryRemoved(evicted: Boolean, key: MemoryCache.Key, oldValue: StoredBitmap, newValue: StoredBitmap?) {
            weakCache.set(key, oldValue.bitmap, oldValue.extras, oldValue.size)
        }
    }

    // Kind 28 only.
    fun getState(): MeasurePolicy = (secondary as MutableState<*>).value as MeasurePolicy

    // Kind 11 only.
    fun getExpressionView(): LearningExpressionView = (primary as MutableState<*>).value as LearningExpressionView

    // A cached list is reused only when it was stored for the owner now in primary. Otherwise the
    // groups already in the UI state are used, and the API is called only when that list is empty.
    // A freshly loaded list is returned in any case, but it is cached only while the session still
    // reports this owner as current.
    suspend fun loadGroups(): List<Group> {
        val viewModel = secondary as LearningViewModel
        val cached = viewModel.groupsCache
        if (cached != null && cached.first == primary as AccountOwner) {
            return cached.second
        }
        val state = viewModel.uiState
        val list = if (state.value.groups.isNotEmpty()) {
            state.value.groups
        } else {
            viewModel.apiClient.groups()
        }
        val session = (secondary as LearningViewModel).accountSession
        val owner = primary as AccountOwner
        if (session.current(owner)) {
            (secondary as LearningViewModel).groupsCache = Pair(owner, list)
        }
        return list
    }

    // Kind 27: false only when both child sets report empty.
    fun hasEntries(): Boolean {
        return !(((secondary as SharedDelegate).primary as y0.r0_2).isEmpty() &&
            ((primary as SharedDelegate).primary as y0.r0_2).isEmpty())
    }

    // Example: a HARDWARE request whose m flag is false, or whose size the secondary service
    // rejects, is downgraded to ARGB_8888. Scale keeps the request's value only when neither
    // dimension equals K1.b_2.c, else falls back to FIT; lowColorAllowed needs request.n and a
    // config other than ALPHA_8.
    fun buildRequest(request: J1.i_2, size: K1.g_2): J1.n_2 {
        var config = request.f
        if (config == Bitmap.Config.HARDWARE && (!request.m || !(secondary as M1.h_2).a(size))) {
            config = Bitmap.Config.ARGB_8888
        }
        val scale = if (size.a != K1.b_2.c && size.b != K1.b_2.c) request.y else K1.f_2.FIT
        val lowColorAllowed = if (request.n) config != Bitmap.Config.ALPHA_8 else false
        val flexibleSize = M1.d_2.a(request)
        return J1.n_2(
            request.a, config, null, size, scale,
            flexibleSize, lowColorAllowed, request.o, request.e,
            request.j, request.k, request.z, request.p, request.q, request.r
        )
    }

    // Each progress entry is converted into a ProgressRecord under the same key; associate keeps
    // the entries in their iteration order.
    fun buildProgressMap(): Map<Any?, Any?> {
        val entries = (secondary as LearningViewModel).uiState.value.mapProgress.entrySet()
        return entries.associate { entry ->
            entry.key to v2.m_2().e(entry.value as v2.o_2, ProgressRecord::class.java)
        }
    }

    // Precondition: node.D() must be true; otherwise it logs through Z1.l_2.L and throws
    // NullPointerException without touching the set.
    fun removeNode(node: y0.D_2): Boolean {
        if (!node.D()) {
            Z1.l_2.L("DepthSortedSet.remove called on an unattached node")
            throw NullPointerException()
        }
        return (primary as y0.r0_2).remove(node)
    }

    // Without a signed-in account, a non-demo session throws CancellationException before anything
    // is stored. The previous progress for the key is read before it is overwritten, so
    // recordDoneNode sees the old value. Demo sessions write progress but never touch the outbox,
    // so pendingSync becomes 0.
    fun saveProgress(record: ProgressRecord, report: GrammarReport?, aborted: Boolean, durationMs: Int) {
        val viewModel = secondary as LearningViewModel
        val demo = viewModel.uiState.value.demo
        val session = viewModel.accountSession
        val userId = if (!demo) {
            session.account?.user?.id ?: throw CancellationException()
        } else {
            "demo"
        }
        val store = viewModel.localStore
        val progress = store.progress(userId)
        val previous = progress.obj(record.key)
        progress.j(record.key, v2.m_2().k(record))
        store.progress(userId, progress)
        val state = viewModel.uiState
        val outbox = if (state.value.demo) {
            emptyList()
        } else {
            val id = UUID.randomUUID().toString()
            // Builds a new list: the stored outbox plus one entry under a fresh random id, which
            // is then written back.
            store.outbox(userId) + Outbox(id, record)
        }
        if (!state.value.demo) {
            store.outbox(userId, outbox)
        }
        viewModel.updateState(
            state.value.copy(
                mapProgress = progress,
                pendingSync = outbox.size
            )
        )
        // A session counts only when a grammar report exists and it was not aborted; counted
        // drives both recordDoneNode and checkIn.
        val counted = report != null && !aborted
        val finish = h5FinishStatistics(H5FinishInput("session", "gram", counted, durationMs))
        // The key joins session revision, user, progress scope and record key, so saving the same
        // record again within one revision records its finish only once.
        val key = session.revision.toString() + ":" + userId + ":" + viewModel.progressScope.id + ":" + record.key
        // add runs only when finish.saved is true, and returns false for a key already seen, which
        // skips the whole block on repeats.
        if (finish.saved && viewModel.finishedKeys.add(key)) {
            viewModel.recordH5Finish(userId, finish)
            if (report != null && !aborted) {
                viewModel.recordDoneNode(record, previous, record.data.string("title", report.subtitle))
            }
            if (finish.studied) {
                viewModel.loadOwner()
            }
        }
        // A finished lesson or quiz makes today a study day of the weekly goal; an aborted one does not.
        if (counted) viewModel.checkIn()
        // Runs on every call, including demo sessions and repeated finishes.
        viewModel.syncAccount(false)
    }

    suspend fun fetchGroupState(group: Group): Any? {
        val loader = (secondary as LearningViewModel).groupLoader
        val id = group.id
        return loader.load(id, loader.scope())
    }

    // Returns the same options object when nothing changes. Otherwise it copies every field,
    // replacing only the config and network policy. The online check runs only when the current
    // policy's a flag is set.
    fun transformRequest(options: J1.n_2): J1.n_2 {
        var config = options.b_3
        var policy = options.o
        var changed = false
        if (config == Bitmap.Config.HARDWARE && !(secondary as M1.h_2).b()) {
            config = Bitmap.Config.ARGB_8888
            changed = true
        }
        if (options.o.a) {
            val systemCallbacks = primary as M1.l_2
            // isOnline registers the network observer and reads the state under the callbacks'
            // lock. When it is false, the policy becomes DISABLED.
            val online = systemCallbacks.isOnline
            if (!online) {
                policy = J1.b_2.DISABLED
                changed = true
            }
        }
        if (changed) {
            return J1.n_2(
                options.a, config, options.c, options.d, options.e,
                options.f, options.g, options.h, options.i,
                options.j, options.k, options.l, options.m, options.n,
                policy
            )
        }
        return options
    }

    // Kind 6: runs the block inside a scroll at UserInput priority and passes it primary, which is
    // the same state.
    suspend fun a(scope: suspend (Any?) -> Unit) {
        (secondary as ScrollableState).scroll(MutatePriority.UserInput) { scope(primary) }
    }

    // Returns the text that f put spans on, or null if f has not set primary yet.
    fun b(): Any? = primary as Spannable?

    override fun get(key: MemoryCache.Key): MemoryCache.Value? {
        // A hit copies the stored bitmap and extras into a new Value; a miss returns null.
        val cache = secondary as BitmapLruCache
        // The LRU counts the hit or miss under its own lock. The entry is copied into the result
        // outside the lock.
        val value = cache.get(key)
        val entry = value
        return if (entry != null) MemoryCache.Value(entry.bitmap, entry.extras) else null
    }

    // Sum of the stored entries' byte sizes, not an entry count.
    override val size: Int get() = (secondary as BitmapLruCache).size()

    override val maxSize: Int get() = (secondary as BitmapLruCache).maxSize()

    // A snapshot copy, so later puts and removals do not change the returned set; it is ordered
    // from least to most recently used.
    override val keys: Set<MemoryCache.Key> get() = (secondary as BitmapLruCache).snapshot().keys

    // The removed entry also goes through entryRemoved, so its bitmap moves into the weak cache.
    override fun remove(key: MemoryCache.Key): Boolean = (secondary as BitmapLruCache).remove(key) != null

    // Every entry passes through entryRemoved on its way out, so the bitmaps stay reachable
    // through the weak cache.
    override fun clearMemory() {
        (secondary as BitmapLruCache).evictAll()
    }

    override fun trimMemory(level: Int) {
        // trimToSize(-1) removes every entry, even ones of size 0, because any total exceeds -1.
        // Example: a 1000-byte cache at level 15 is trimmed to 500 bytes; level 5 or 20 leaves it
        // unchanged.
        if (level >= 40) {
            (secondary as BitmapLruCache).trimToSize(-1)
        } else if (10 <= level && level < 20) {
            val cache = secondary as BitmapLruCache
            val size = cache.size()
            cache.trimToSize(size / 2)
        }
    }

    // The first call that adds a span fixes primary: a Spannable argument is used and mutated in
    // place, anything else is copied once. Later calls set spans on that same object whatever text
    // they pass, so every call must refer to the same text.
    fun f(text: CharSequence, start: Int, end: Int, metadata: TypefaceEmojiRasterizer): Boolean {
        // When the rasterizer prefers the system render, no span is added, but true is still returned.
        if (metadata.isPreferredSystemRender) {
            return true
        }
        if (primary == null) {
            primary = if (text is Spannable) text else SpannableString(text)
        }
        val span = m1.v_2(metadata)
        (primary as Spannable).setSpan(span, start, end, 33)
        return true
    }

    override fun set(key: MemoryCache.Key, bitmap: Bitmap, extras: Map<String, Any>) {
        // Put into the LRU, a bitmap larger than the whole budget would make the trim evict every
        // entry including itself, so it goes straight to the weak cache. Example: with a 1000-byte
        // budget a 1200-byte bitmap never enters the LRU.
        val size = S2.a_2.Q(bitmap)
        val cache = secondary as BitmapLruCache
        val maxSize = cache.maxSize()
        if (size <= maxSize) {
            val target = secondary as BitmapLruCache
            val value = StoredBitmap(bitmap, extras, size)
            // The LRU adds the new entry's size and takes off the replaced entry's size under its
            // lock, hands the replaced entry to entryRemoved outside it, and then trims the cache
            // back to its maximum.
            target.put(key, value)
        } else {
            val target = secondary as BitmapLruCache
            // Removing the old entry passes it to entryRemoved outside the LRU's lock.
            target.remove(key)
            (primary as H1.h_2).g(key, bitmap, extras, size)
        }
    }

    // The collector itself serves as the initial marker, since no emitted value can be identical
    // to it. Later values are compared with equals, so equal but distinct objects are dropped too.
    // Example: 1, 1, 2, 1 emits 1, 2, 1.
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Holds the last value passed on; the first value always passes, repeats are dropped.
        val previous = kotlin.jvm.internal.Ref.ObjectRef<Any?>().apply { element = collector }
        (primary as Flow<Any?>).collect { value -> if (previous.element === collector || previous.element != value) { previous.element = value; collector.emit(value) } }
    }

    // Counts restart from zero on every call, and slots are kept in iterator order. Example: nine
    // slots of one content type keep the first seven and remove the last two from the set.
    @Suppress("UNCHECKED_CAST")
    override fun getSlotsToRetain(slotIds: SubcomposeSlotReusePolicy.SlotIdsSet) {
        val counts = secondary as LinkedHashMap<Any?, Int>
        counts.clear()
        val iterator = slotIds.iterator()
        while (iterator.hasNext()) {
            val slotId = iterator.next()
            val type = (primary as w.y_2).b(slotId)
            val count = counts[type] ?: 0
            // Keep at most seven slots of each type.
            if (count == 7) {
                iterator.remove()
                continue
            }
            counts[type] = count + 1
        }
    }

    // Two slots may reuse each other exactly when the key provider maps them to equal content
    // types; two null types also count as equal.
    override fun areCompatible(first: Any?, second: Any?): Boolean {
        val keyProvider = primary as w.y_2
        return keyProvider.b(first) == keyProvider.b(second)
    }

    // Steps back through boundaries and skips any boundary whose following character is
    // whitespace, so the result starts a non-blank run or is -1.
    override fun previousStartBoundary(offset: Int): Int {
        var index = offset
        do {
            val words = secondary as J0.f_2
            index = words.prevBoundary(index)
            if (index == -1) {
                return -1
            }
        } while (Character.isWhitespace((primary as CharSequence)[index]))
        return index
    }

    // Skips boundaries whose preceding character is whitespace, so the result ends a non-blank run
    // or is -1.
    override fun nextEndBoundary(offset: Int): Int {
        var index = offset
        do {
            val words = secondary as J0.f_2
            index = words.nextBoundary(index)
            if (index == -1) {
                return -1
            }
        } while (Character.isWhitespace((primary as CharSequence)[index - 1]))
        return index
    }

    // A boundary at the text's end has no following character, so it ends the search with -1
    // instead of being returned.
    override fun nextStartBoundary(offset: Int): Int {
        var index = offset
        while (true) {
            val words = secondary as J0.f_2
            index = words.nextBoundary(index)
            if (index == -1) {
                return -1
            }
            val text = primary as CharSequence
            // This check must come before the character read below, which needs an index below the
            // length.
            if (index == text.length) {
                break
            }
            if (!Character.isWhitespace(text[index])) {
                return index
            }
        }
        return -1
    }

    // Boundary 0 returns -1 because no character precedes it, and reading index - 1 there would be
    // out of range.
    override fun previousEndBoundary(offset: Int): Int {
        var index = offset
        do {
            val words = secondary as J0.f_2
            index = words.prevBoundary(index)
            if (index == -1 || index == 0) {
                return -1
            }
        } while (Character.isWhitespace((primary as CharSequence)[index - 1]))
        return index
    }

    // The save half, kept in primary as a function of (scope, value); restore must undo it.
    @Suppress("UNCHECKED_CAST")
    override fun SaverScope.save(value: Any?): Any? = let { scope ->
        (primary as (W.b_2, Any?) -> Any?)(scope, value)
    }

    /** The saver's restore half, kept in [secondary]. */
    @Suppress("UNCHECKED_CAST")
    override fun restore(value: Any): Any? = (secondary as (Any) -> Any?)(value)

    // Connection failures go to the socket in primary through c(e), the same call used for the
    // upgrade and open failures in onResponse.
    override fun onFailure(call: j3.e_2, e: IOException) {
        (primary as w3.g_2).c(e)
    }

    // First checks the upgrade through a(response, exchange) and takes the exchange's streams. An
    // IOException there is passed to c(e), the response goes to k3.b_2.d, the exchange is marked
    // as failed and the method stops. After that it parses the extensions header, stores the
    // result on the socket and opens it.
    override fun onResponse(call: j3.e_2, response: j3.w_2) {
        val exchange = response.p
        val streams = try {
            (primary as w3.g_2).a(response, exchange)
            exchange!!.newWebSocketStreams()
        } catch (e: IOException) {
            (primary as w3.g_2).c(e)
            k3.b_2.d(response)
            exchange?.webSocketUpgradeFailed()
            return
        }
        val headers = response.i
        @Suppress("DEPRECATION_ERROR")
        val size = headers.size()
        var compressionEnabled = false
        var clientNoContextTakeover = false
        var serverNoContextTakeover = false
        var unexpectedValues = false
        var clientMaxWindowBits: Int? = null
        var serverMaxWindowBits: Int? = null
        for (index in 0 until size) {
            if (!headers.b(index).equals("Sec-WebSocket-Extensions", ignoreCase = true)) {
                continue
            }
            val header = headers.e(index)
            // Each permessage-deflate offer sets compressionEnabled. unexpectedValues is set by a
            // second offer, a repeated parameter, a value on a no_context_takeover flag, a
            // window-bits value that is missing or not an integer, an unknown parameter, or any
            // other extension.
            var pos = 0
            while (pos < header.length) {
                val extensionEnd = k3.b_2.h(header, ',', pos, 0, 4)
                val parameterEnd = k3.b_2.f(header, ';', pos, extensionEnd)
                val extensionToken = k3.b_2.A(pos, parameterEnd, header)
                pos = parameterEnd + 1
                if (extensionToken.equals("permessage-deflate", ignoreCase = true)) {
                    if (compressionEnabled) {
                        unexpectedValues = true
                    }
                    while (pos < extensionEnd) {
                        val end = k3.b_2.f(header, ';', pos, extensionEnd)
                        val equalsSign = k3.b_2.f(header, '=', pos, end)
                        val name = k3.b_2.A(pos, equalsSign, header)
                        val value = if (equalsSign < end) {
                            val raw = k3.b_2.A(equalsSign + 1, end, header)
                            // Strips one pair of surrounding quotes, so a quoted 12 becomes 12; a
                            // lone quote character, length 1, is kept as it is.
                            if (raw.length >= 2 && raw.startsWith("\"") && raw.endsWith("\"")) {
                                raw.substring(1, raw.length - 1)
                            } else {
                                raw
                            }
                        } else {
                            null
                        }
                        pos = end + 1
                        if (name.equals("client_max_window_bits", ignoreCase = true)) {
                            if (clientMaxWindowBits != null) {
                                unexpectedValues = true
                            }
                            // A missing value and a non-numeric value both give null, which marks
                            // the header as unexpected.
                            clientMaxWindowBits = value?.toIntOrNull()
                            if (clientMaxWindowBits == null) {
                                unexpectedValues = true
                            }
                        } else if (name.equals("client_no_context_takeover", ignoreCase = true)) {
                            if (clientNoContextTakeover) {
                                unexpectedValues = true
                            }
                            if (value != null) {
                                unexpectedValues = true
                            }
                            clientNoContextTakeover = true
                        } else if (name.equals("server_max_window_bits", ignoreCase = true)) {
                            if (serverMaxWindowBits != null) {
                                unexpectedValues = true
                            }
                            serverMaxWindowBits = value?.toIntOrNull()
                            if (serverMaxWindowBits == null) {
                                unexpectedValues = true
                            }
                        } else if (name.equals("server_no_context_takeover", ignoreCase = true)) {
                            if (serverNoContextTakeover) {
                                unexpectedValues = true
                            }
                            if (value != null) {
                                unexpectedValues = true
                            }
                            serverNoContextTakeover = true
                        } else {
                            unexpectedValues = true
                        }
                    }
                    compressionEnabled = true
                } else {
                    unexpectedValues = true
                }
            }
        }
        val extensions = w3.h_2(
            compressionEnabled, clientMaxWindowBits, clientNoContextTakeover,
            serverMaxWindowBits, serverNoContextTakeover, unexpectedValues
        )
        // Reflection writes the parsed result into RealWebSocket's private field; Field.set throws
        // IllegalArgumentException if primary is not a RealWebSocket.
        RealWebSocket::class.java.getDeclaredField("extensions").apply { isAccessible = true }.set(primary, extensions)
        val serverBits = serverMaxWindowBits
        // Example: a server_max_window_bits of 12 alone is acceptable; 7 or 16 is not, and any
        // client_max_window_bits makes the response unacceptable.
        val acceptable = !unexpectedValues && clientMaxWindowBits == null &&
            (serverBits == null || serverBits in 8..15)
        if (!acceptable) {
            val socket = primary as w3.g_2
            // Holds the socket's monitor while it empties the pending message-and-close queue and
            // then calls b with a close code and reason.
            synchronized(socket) {
                (RealWebSocket::class.java.getDeclaredField("messageAndCloseQueue").apply { isAccessible = true }.get(socket) as ArrayDeque<*>).clear()
                socket.b(1010, "unexpected Sec-WebSocket-Extensions in response header")
            }
        }
        try {
            // Uses the redacted URL, so the name carries no user info, path or query.
            val name = okHttpName + " WebSocket " + (secondary as Request).url.redact()
            (primary as w3.g_2).d(name, streams)
            val socket = primary as w3.g_2
            // The listener's onOpen runs between d and e; an exception from any of the three goes
            // to c(e).
            socket.listener.onOpen(socket, response)
            (primary as w3.g_2).e()
        } catch (e: Exception) {
            (primary as w3.g_2).c(e)
        }
    }

    // Searches secondary's primary list for the first change whose a matches id according to
    // s0.q_2.a, and returns that change's h flag; with no match the result is false.
    fun hasExtension(id: Long): Boolean {
        val changes = (secondary as SharedDelegate).primary as ArrayList<*>
        val size = changes.size
        var found: Any? = null
        for (index in 0 until size) {
            val change = changes[index]
            if (s0.q_2.a((change as s0.t_2).a, id)) {
                found = change
                break
            }
        }
        val change = found as s0.t_2?
        return change?.h ?: false
    }

    // Same attachment precondition as removeNode: when node.D() is false it logs and throws before
    // adding.
    fun addNode(node: y0.D_2) {
        if (!node.D()) {
            Z1.l_2.L("DepthSortedSet.add called on an unattached node")
            throw NullPointerException()
        }
        (primary as y0.r0_2).add(node)
    }

    // When forced, the node goes into both sets. Otherwise it goes into the second set only if the
    // first set does not already contain it.
    fun updateNodes(node: y0.D_2, forced: Boolean) {
        val secondSet = secondary as SharedDelegate
        val firstSet = primary as SharedDelegate
        if (forced) {
            firstSet.addNode(node)
            secondSet.addNode(node)
        } else if (!(firstSet.primary as y0.r0_2).contains(node)) {
            secondSet.addNode(node)
        }
    }

    // Applies the commands in order to the buffer held in secondary. If one throws, the commands
    // before it have already changed the buffer and stay applied. The thrown message lists the
    // buffer state and every command.
    fun applyEditBatch(commands: List<*>): N0.z_2 {
        var failedCommand: N0.i_2? = null
        try {
            val size = commands.size
            failedCommand = null
            for (index in 0 until size) {
                failedCommand = commands[index] as N0.i_2
                failedCommand.a(secondary as N0.j_2)
            }
        } catch (e: Exception) {
            val builder = StringBuilder()
            val length = (secondary as EditingBuffer).length
            val composition = (secondary as N0.j_2).c().toString()
            val buffer = secondary as N0.j_2
            builder.append(
                "Error while applying EditCommand batch to buffer (length=" + length + ", composition=" + composition +
                    ", selection=" + H0.J_2.g(q0.c_2.o(buffer.b_3, buffer.c)) + "):"
            )
            builder.append('\n')
            // Marks the failing command with " > " and indents the others, for example "   A", " >
            // B", "   C".
            commands.joinTo(builder, separator = "\n") { (if (failedCommand === it) " > " else "   ") + it.toString() }
            val message = builder.toString()
            throw RuntimeException(message, e)
        }
        val buffer = secondary as N0.j_2
        val text = AnnotatedString(buffer.toString())
        val current = secondary as N0.j_2
        val selection = q0.c_2.o(current.b_3, current.c)
        val selectionRange = H0.J_2(selection)
        var keptRange: H0.J_2? = null
        if (!H0.J_2.f((primary as N0.z_2).b_3)) {
            keptRange = selectionRange
        }
        val newSelection = if (keptRange != null) {
            keptRange.a
        } else {
            q0.c_2.o(H0.J_2.d(selection), H0.J_2.e(selection))
        }
        val composition = (secondary as N0.j_2).c()
        val value = N0.z_2(text, newSelection, composition)
        // The new value is stored in primary, so the next batch reads this result's selection;
        // primary must hold a value before the first call.
        primary = value
        return value
    }

    // Reads the settings from the provider in primary. It returns null when the key is null or
    // blank or the owner token is blank. Otherwise it reads the clock in secondary once for the
    // start time and passes both functions on.
    @Suppress("UNCHECKED_CAST")
    internal fun createSession(
        controller: Any,
        onOpen: () -> Long,
        logicalOwner: String,
        onClose: () -> Any?
    ): PopupControllerScope? {
        val settingsProvider = primary as () -> Any?
        val settings = settingsProvider() as PopupScopeOwner
        val key = settings.key
        if (key != null && !key.isBlank() && !settings.owner.token.isBlank()) {
            val clock = secondary as () -> Any?
            return PopupControllerScope(
                controller, onOpen, logicalOwner, onClose, settings,
                (clock() as Number).toLong(), settingsProvider, clock
            )
        }
        return null
    }

    // Kind 15 prints its two bounds, kind 25 its primary map and kind 26 its node set; other kinds
    // use the default.
    override fun toString(): String {
        return when (kind) {
            15 -> "Bounds{lower=" + (primary as c1.d_2) + " upper=" + (secondary as c1.d_2) + "}"
            25 -> (primary as Map<*, *>).toString()
            26 -> (primary as y0.r0_2).toString()
            else -> super.toString()
        }
    }

    // firstOnly checks only the primary child set; otherwise a node found in either set counts.
    fun containsNode(node: y0.D_2, firstOnly: Boolean): Boolean {
        var contains = ((primary as SharedDelegate).primary as y0.r0_2).contains(node)
        if (!firstOnly) {
            contains = contains || ((secondary as SharedDelegate).primary as y0.r0_2).contains(node)
        }
        return contains
    }

    // Only a LearningFailure with status 401 reaches handleError; every other error is ignored
    // here.
    fun handleLearningError(error: Exception) {
        if (error is LearningFailure) {
            val status = error.status
            if (status != null && status == 401) {
                (secondary as LearningViewModel).handleError(error)
            }
        }
    }

    // Tries in order: a creator registered for the exact type, then one for the raw type, which
    // still receives the full type. Next come EnumSet and EnumMap, then a no-arg constructor
    // allowed by the access filters, then default collection or map implementations. Last are an
    // error for interfaces and abstract classes, an error when the filters forbid reflection, and
    // allocation without a constructor.
    @Suppress("UNCHECKED_CAST")
    fun findConstructor(token: TypeToken<*>): x2.n_2 {
        val type = token.type
        val rawType = token.rawType
        val creators = primary as Map<Any?, *>
        if (creators[type] != null) {
            return ObjectConstructor<Any?> { (creators[type] as InstanceCreator<Any?>).createInstance(type) }
        }
        if (creators[rawType] != null) {
            return ObjectConstructor<Any?> { (creators[rawType] as InstanceCreator<Any?>).createInstance(type) }
        }
        val enumConstructor = if (EnumSet::class.java.isAssignableFrom(rawType)) {
            gsonConstructor(13, type)
        } else if (rawType == EnumMap::class.java) {
            gsonConstructor(14, type)
        } else {
            null
        }
        if (enumConstructor != null) {
            return enumConstructor
        }
        // Computed once and used both for the no-arg constructor and for the final decision about
        // allocating without a constructor.
        val filterResult = ReflectionAccessFilterHelper.getFilterResult(secondary as List<ReflectionAccessFilter>, rawType)
        var defaultConstructor: x2.n_2? = null
        if (!Modifier.isAbstract(rawType.modifiers)) {
            val declaredConstructor = try {
                rawType.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                null
            }
            if (declaredConstructor != null) {
                // ALLOW always permits the constructor. Otherwise it must already be accessible,
                // and under BLOCK_ALL it must also be public. Example: a private no-arg
                // constructor under a blocking filter yields a deferred error, and the lookup does
                // not fall back to collections or allocation.
                val canAccess = filterResult == ReflectionAccessFilter.FilterResult.ALLOW ||
                    (ReflectionAccessFilterHelper.canAccess(declaredConstructor, null) &&
                        (filterResult != ReflectionAccessFilter.FilterResult.BLOCK_ALL || Modifier.isPublic(declaredConstructor.modifiers)))
                val failure = if (!canAccess) {
                    "Unable to invoke no-args constructor of " + rawType +
                        "; constructor is not accessible and ReflectionAccessFilter does not permit making it accessible. Register an InstanceCreator or a TypeAdapter for the type or adjust the access filter."
                } else try {
                    // Only ALLOW may force access; the other results rely on the constructor
                    // already being accessible.
                    if (filterResult == ReflectionAccessFilter.FilterResult.ALLOW) declaredConstructor.isAccessible = true
                    null
                } catch (e: Exception) {
                    "Failed making constructor '" + A2.c_2.b(declaredConstructor) +
                        "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " +
                        e.message + inaccessibleSuffix(e)
                }
                defaultConstructor = if (failure != null) {
                    gsonConstructor(10, failure)
                } else {
                    gsonConstructor(11, declaredConstructor)
                }
            }
        }
        // Once a no-arg constructor exists, its constructor or its deferred error is final, so
        // concrete collection classes such as ArrayList are built here and never reach the
        // defaults below.
        if (defaultConstructor != null) {
            return defaultConstructor
        }
        var collectionConstructor: ObjectConstructor<*>? = null
        if (Collection::class.java.isAssignableFrom(rawType)) {
            // Subtypes are tested before their supertypes: SortedSet before Set, and
            // ConcurrentNavigableMap before ConcurrentMap and SortedMap, which it extends.
            collectionConstructor = if (SortedSet::class.java.isAssignableFrom(rawType)) {
                gsonConstructor(1, rawType)
            } else if (Set::class.java.isAssignableFrom(rawType)) {
                gsonConstructor(2, rawType)
            } else if (Queue::class.java.isAssignableFrom(rawType)) {
                gsonConstructor(3, rawType)
            } else {
                gsonConstructor(4, rawType)
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            collectionConstructor = if (ConcurrentNavigableMap::class.java.isAssignableFrom(rawType)) {
                gsonConstructor(5, rawType)
            } else if (ConcurrentMap::class.java.isAssignableFrom(rawType)) {
                gsonConstructor(6, rawType)
            } else if (SortedMap::class.java.isAssignableFrom(rawType)) {
                gsonConstructor(7, rawType)
            } else if (type is ParameterizedType &&
                !String::class.java.isAssignableFrom(TypeToken.get(type.actualTypeArguments[0]).rawType)
            ) {
                gsonConstructor(8, rawType)
            } else {
                gsonConstructor(9, rawType)
            }
        }
        if (collectionConstructor != null) {
            return collectionConstructor
        }
        // Reached only by types that are not collections or maps and have no usable no-arg
        // constructor; interfaces and abstract classes stop here with a deferred error.
        val message = describeUninstantiable(rawType)
        if (message != null) {
            return gsonConstructor(10, message)
        }
        // Any result other than ALLOW also forbids allocation without a constructor.
        if (filterResult != ReflectionAccessFilter.FilterResult.ALLOW) {
            return gsonConstructor(10, "Unable to create instance of " + rawType + "; ReflectionAccessFilter does not permit using reflection or Unsafe. Register an InstanceCreator or a TypeAdapter for this type or adjust the access filter to allow using reflection.")
        }
        return gsonConstructor(12, rawType)
    }

    // Kind 0 only: the first call resolves the lazy service and later calls reuse it.
    fun getInputMethodManager(): InputMethodManager = (secondary as Lazy<*>).value as InputMethodManager
}
