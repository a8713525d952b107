package app.flow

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

import expressions.ExpressionSource

import app.lesson.LearningViewModel
import app.lesson.ReaderDelegate

import learningui.ExpressionCallback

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

// One holder for several roles; [kind] tells which role an instance plays.
class SharedDelegate : H1.i_2, J0.e_2, q.U_2, W.m_2<Any?, Any?>, c3.d_2<Any?>, m1.o_2<Any?>, w0.d0_2, j3.f_2 {
    @JvmField val kind: Int
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(primary: Any?, kind: Int, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(source: ExpressionSource) {
        kind = 11
        val clock = TimeMillisReference
        primary = N.d_2.O(LearningExpressionView(), N.U_2.i)
        secondary = LearningExpressions(clock, TimedCallback(source, 0), ExpressionCallback(7, this))
    }

    constructor(imageLoader: z1.k_2, systemCallbacks: M1.l_2) {
        kind = 5
        primary = systemCallbacks
        val sdkInt = Build.VERSION.SDK_INT
        // The choice depends on M1.a_2.a first. SDK levels 26 and 27 get M1.k_2 rather than
        // M1.j_2(true).
        secondary = if (M1.a_2.a) {
            M1.j_2(false)
        } else if (sdkInt != 26 && sdkInt != 27) {
            M1.j_2(true)
        } else {
            M1.k_2()
        }
    }

    constructor(node: y0.D_2, initial: w0.H) {
        kind = 28
        primary = node
        secondary = N.d_2.O(initial, N.U_2.i)
    }

    constructor(maxSize: Int, weakCache: H1.h_2) {
        kind = 2
        primary = weakCache
        secondary = H1.f_2(maxSize, this)
    }

    constructor(view: View) {
        kind = 0
        primary = view
        secondary = q0.c_2.H(A.A_2(6, this))
    }

    constructor(keyProvider: w.y_2) {
        kind = 23
        primary = keyProvider
        secondary = LinkedHashMap<Any?, Any?>()
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> {
                primary = C2.a_2(5)
                secondary = H1.f_2(16, 1)
            }
            26 -> {
                secondary = q0.c_2.H(y0.i_2.g)
                primary = y0.r0_2(y0.d0_2(1))
            }
            // Kind 27 nests two kind-26 delegates. hasEntries, updateNodes and containsNode read
            // their inner sets.
            27 -> {
                primary = SharedDelegate(26)
                secondary = SharedDelegate(26)
            }
            else -> {
                primary = LinkedHashMap<Any?, Any?>()
                secondary = LinkedHashMap<Any?, Any?>()
            }
        }
    }

    constructor(source: Z2.n0_2) {
        kind = 16
        primary = source
        secondary = null
    }

    constructor(state: L.u_2) {
        kind = 6
        secondary = state
        primary = K.W1_2(1, state)
    }

    constructor(viewModel: LearningViewModel) {
        kind = 10
        secondary = viewModel
        primary = ReaderDelegate(viewModel, 0)
    }

    companion object {
        @JvmStatic
        fun describeUninstantiable(type: Class<*>): String? {
            // The interface test comes first because interfaces also carry the abstract modifier.
            // Concrete classes return null.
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

        @JvmStatic
        fun createErrorResult(request: J1.i_2, throwable: Throwable): J1.e_2 {
            // J1.l_2 failures prefer B.l and fall back to B.k. All other failures use B.k.
            val drawable = if (throwable is J1.l_2) {
                request.B.l ?: request.B.k
            } else {
                request.B.k
            }
            return J1.e_2(drawable, request, throwable)
        }
    }

    fun getState(): w0.H = (secondary as N.h0_2<*>).value as w0.H

    fun getExpressionView(): LearningExpressionView = (primary as N.h0_2<*>).value as LearningExpressionView

    suspend fun loadGroups(): List<Group> {
        val viewModel = secondary as LearningViewModel
        val cached = viewModel.groupsCache
        // The cache is used only when it was filled for this same owner.
        if (cached != null && cached.first == primary as AccountOwner) {
            return cached.second
        }
        val state = viewModel.uiState
        // Groups already in the UI state are reused before the api is called.
        val list = if (state.value.groups.isNotEmpty()) {
            state.value.groups
        } else {
            viewModel.api.groups()
        }
        val session = (secondary as LearningViewModel).session
        val owner = primary as AccountOwner
        // The list is cached only if the owner is still current, so a result fetched for a
        // previous owner is not kept.
        if (session.current(owner)) {
            (secondary as LearningViewModel).groupsCache = Pair(owner, list)
        }
        return list
    }

    fun hasEntries(): Boolean {
        // True when either nested set has at least one node.
        return !(((secondary as SharedDelegate).primary as y0.r0_2).isEmpty() &&
            ((primary as SharedDelegate).primary as y0.r0_2).isEmpty())
    }

    fun buildRequest(request: J1.i_2, size: K1.g_2): J1.n_2 {
        var config = request.f
        // HARDWARE is kept only when request.m is set and the size is accepted by secondary.
        // Otherwise it falls back to ARGB_8888.
        if (config == Bitmap.Config.HARDWARE && (!request.m || !(secondary as M1.h_2).a(size))) {
            config = Bitmap.Config.ARGB_8888
        }
        // If either dimension equals K1.b_2.c, the request's own scale is ignored and FIT is used.
        val scale = if (size.a != K1.b_2.c && size.b != K1.b_2.c) request.y else K1.f_2.FIT
        // The flag is only set when request.n is true and the config is not ALPHA_8.
        val lowColorAllowed = if (request.n) config != Bitmap.Config.ALPHA_8 else false
        val flexibleSize = M1.d_2.a(request)
        return J1.n_2(
            request.a, config, null, size, scale,
            flexibleSize, lowColorAllowed, request.o, request.e,
            request.j, request.k, request.z, request.p, request.q, request.r
        )
    }

    fun buildProgressMap(): Map<Any?, Any?> {
        val entries = ((secondary as LearningViewModel).uiState.value.mapProgress.a as Map<*, *>).entries
        return entries.associate { entry ->
            entry.key to v2.m_2().e(entry.value as v2.o_2, ProgressRecord::class.java)
        }
    }

    fun removeNode(node: y0.D_2): Boolean {
        // The event is logged before throwing, so an unattached node fails here rather than inside
        // the set.
        if (!node.D()) {
            Z1.l_2.L("DepthSortedSet.remove called on an unattached node")
            throw NullPointerException()
        }
        return (primary as y0.r0_2).remove(node)
    }

    fun saveProgress(record: ProgressRecord, report: GrammarReport?, aborted: Boolean, durationMs: Int) {
        val viewModel = secondary as LearningViewModel
        val demo = viewModel.uiState.value.demo
        val session = viewModel.session
        // Demo mode uses the fixed id "demo" and never writes the outbox. Outside demo mode, a
        // missing account cancels the save.
        val userId = if (!demo) {
            session.account?.user?.id ?: throw CancellationException()
        } else {
            "demo"
        }
        val store = viewModel.store
        val progress = store.progress(userId)
        // The previous entry is read before it is overwritten, so recordDoneNode receives the old
        // value.
        val previous = progress.obj(record.key)
        progress.j(record.key, v2.m_2().k(record))
        store.progress(userId, progress)
        val state = viewModel.uiState
        val outbox = if (state.value.demo) {
            emptyList()
        } else {
            val id = UUID.randomUUID().toString()
            store.outbox(userId) + Outbox(id, record)
        }
        if (!state.value.demo) {
            store.outbox(userId, outbox)
        }
        viewModel.updateState(
            state.value.copy(
                mapProgress = progress,
                outboxCount = outbox.size
            )
        )
        val counted = report != null && !aborted
        val finish = h5FinishStatistics(H5FinishInput("session", "gram", counted, durationMs))
        // The key joins revision, user, scope and record key. finishedKeys.add returns false for a
        // repeat, so the same finish is recorded at most once.
        val key = session.revision.toString() + ":" + userId + ":" + viewModel.progressScope.id + ":" + record.key
        if (finish.saved && viewModel.finishedKeys.add(key)) {
            viewModel.recordH5Finish(userId, finish)
            if (report != null && !aborted) {
                viewModel.recordDoneNode(record, previous, record.data.string("title", report.subtitle))
            }
            if (finish.studied) {
                viewModel.loadOwner()
            }
        }
        // The account sync runs on every save, whether or not the finish was recorded.
        viewModel.syncAccount(false)
    }

    suspend fun fetchGroupState(group: Group): Any? {
        val loader = (secondary as LearningViewModel).groupLoader
        val id = group.id
        return loader.load(id, loader.scope())
    }

    /**
     * The same options object is returned when neither the config nor the policy had to change.
     */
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
            // h is read right after a() under the callbacks' lock. When it is false, the policy
            // becomes DISABLED.
            val online = synchronized(systemCallbacks) {
                systemCallbacks.a()
                systemCallbacks.h
            }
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

    override suspend fun a(scope: q.P_2) {
        (secondary as L.u_2).b(o.l0_2.UserInput, W1.t_2(this, scope, null))
    }

    override fun b(): Any? = primary as m1.x_2?

    override fun c(key: H1.b_2): H1.c_2? {
        val cache = secondary as H1.f_2
        // Hit and miss counters are updated under the same lock as the lookup. The entry is copied
        // into the result outside the lock.
        val value = synchronized(cache.g as C2.a_2) {
            val entries = cache.f as J1.o_2
            val found = entries.a.get(key)
            if (found != null) {
                cache.d++
            } else {
                cache.e++
            }
            found
        }
        val entry = value as H1.e_2?
        return if (entry != null) H1.c_2(entry.a, entry.b) else null
    }

    /**
     * At level 40 or above, l(-1) is called. For levels 10..19 the cache is trimmed to half its
     * current size, so a size of 8000 becomes 4000. All other levels leave the cache unchanged.
     */
    override fun d(level: Int) {
        if (level >= 40) {
            (secondary as H1.f_2).l(-1)
        } else if (10 <= level && level < 20) {
            val cache = secondary as H1.f_2
            val size = synchronized(cache.g as C2.a_2) { cache.c }
            cache.l(size / 2)
        }
    }

    override fun f(text: CharSequence, start: Int, end: Int, metadata: m1.u_2): Boolean {
        // When bit 4 of metadata.c is set, no span is added, but true is still returned.
        if ((metadata.c and 4) > 0) {
            return true
        }
        if (primary == null) {
            // The spannable is created once, on the first span. Text that is already Spannable is
            // used as is; other text is copied.
            primary = m1.x_2(if (text is Spannable) text else SpannableString(text))
        }
        val span = m1.v_2(metadata)
        (primary as m1.x_2).setSpan(span, start, end, 33)
        return true
    }

    override fun g(key: H1.b_2, bitmap: Bitmap, extras: Map<*, *>) {
        val size = S2.a_2.Q(bitmap)
        val cache = secondary as H1.f_2
        val maxSize = synchronized(cache.g as C2.a_2) { cache.b }
        // A bitmap bigger than the whole cache is not stored here. Any entry under the same key is
        // dropped, and the bitmap goes to the weak cache in primary instead.
        if (size <= maxSize) {
            val target = secondary as H1.f_2
            val value = H1.e_2(bitmap, extras, size)
            val previous = synchronized(target.g as C2.a_2) {
                // The new entry's size is added before the put and the replaced entry's size is
                // taken off, so c stays equal to the sum of the stored entries.
                target.c += target.j(key, value)
                val old = (target.f as J1.o_2).a.put(key, value)
                if (old != null) {
                    target.c -= target.j(key, old)
                }
                old
            }
            // The replacement callback runs outside the lock. After that, l(b) trims the cache
            // back to its maximum.
            if (previous != null) {
                target.a(key, previous, value)
            }
            target.l(target.b)
        } else {
            val target = secondary as H1.f_2
            val previous = synchronized(target.g as C2.a_2) {
                val old = (target.f as J1.o_2).a.remove(key)
                if (old != null) {
                    target.c -= target.j(key, old)
                }
                old
            }
            if (previous != null) {
                target.a(key, previous, null)
            }
            (primary as H1.h_2).g(key, bitmap, extras, size)
        }
    }

    override suspend fun h(collector: c3.e_2<Any?>) {
        val previous = kotlin.jvm.internal.s_2()
        (primary as d3.m_2<Any?>).h(L.k_2(previous, collector, secondary as sharing.A_2))
    }

    @Suppress("UNCHECKED_CAST")
    override fun i(slotIds: w0.c0_2) {
        val counts = secondary as LinkedHashMap<Any?, Int>
        // Counts are rebuilt on every call, so the per-type limit applies to this slot list alone.
        counts.clear()
        val iterator = slotIds.a.iterator()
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

    override fun j(first: Any?, second: Any?): Boolean {
        val keyProvider = primary as w.y_2
        return keyProvider.b(first) == keyProvider.b(second)
    }

    /**
     * Moves back to the start of a word by skipping boundaries that have whitespace right after
     * them. With "ab cd" and boundaries at 0, 2, 3 and 5, k(3) skips 2 (a space follows) and
     * returns 0. It returns -1 when no earlier boundary exists.
     */
    override fun k(offset: Int): Int {
        var index = offset
        do {
            val words = secondary as J0.f_2
            words.a(index)
            index = (words.e as BreakIterator).preceding(index)
            if (index == -1) {
                return -1
            }
        } while (Character.isWhitespace((primary as CharSequence)[index]))
        return index
    }

    /**
     * Moves forward to the end of a word by skipping boundaries that have whitespace right before
     * them. With "ab cd", l(0) returns 2.
     */
    override fun l(offset: Int): Int {
        var index = offset
        do {
            val words = secondary as J0.f_2
            words.a(index)
            index = (words.e as BreakIterator).following(index)
            if (index == -1) {
                return -1
            }
        } while (Character.isWhitespace((primary as CharSequence)[index - 1]))
        return index
    }

    /**
     * Moves forward to the next boundary that starts a non-space character. With "ab cd", m(0)
     * skips 2 and returns 3. Reaching the end of the text gives -1.
     */
    override fun m(offset: Int): Int {
        var index = offset
        while (true) {
            val words = secondary as J0.f_2
            words.a(index)
            index = (words.e as BreakIterator).following(index)
            if (index == -1) {
                return -1
            }
            val text = primary as CharSequence
            if (index == text.length) {
                break
            }
            if (!Character.isWhitespace(text[index])) {
                return index
            }
        }
        return -1
    }

    /**
     * Moves back to the nearest earlier boundary that has a non-space character before it. With
     * "ab cd", n(5) skips 3 and returns 2. Boundary 0 counts as not found.
     */
    override fun n(offset: Int): Int {
        var index = offset
        do {
            val words = secondary as J0.f_2
            words.a(index)
            index = (words.e as BreakIterator).preceding(index)
            if (index == -1 || index == 0) {
                return -1
            }
        } while (Character.isWhitespace((primary as CharSequence)[index - 1]))
        return index
    }

    @Suppress("UNCHECKED_CAST")
    override fun o(scope: W.b_2, value: Any?): Any? =
        (primary as (W.b_2, Any?) -> Any?)(scope, value)

    override fun onFailure(call: j3.e_2, e: IOException) {
        (primary as w3.g_2).c(e)
    }

    override fun onResponse(call: j3.e_2, response: j3.w_2) {
        val exchange = response.p
        val streams = try {
            (primary as w3.g_2).a(response, exchange)
            exchange!!.d()
        } catch (e: IOException) {
            (primary as w3.g_2).c(e)
            k3.b_2.d(response)
            exchange?.a(true, true, null)
            return
        }
        val headers = response.i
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
            var pos = 0
            while (pos < header.length) {
                val extensionEnd = k3.b_2.h(header, ',', pos, 0, 4)
                val parameterEnd = k3.b_2.f(header, ';', pos, extensionEnd)
                val extensionToken = k3.b_2.A(pos, parameterEnd, header)
                // Step past the ';' so the parameter loop starts at the first parameter and stops
                // at the ',' that ends this extension.
                pos = parameterEnd + 1
                if (extensionToken.equals("permessage-deflate", ignoreCase = true)) {
                    // A second permessage-deflate entry marks the response unexpected, but parsing
                    // goes on and its parameters overwrite the first ones.
                    if (compressionEnabled) {
                        unexpectedValues = true
                    }
                    while (pos < extensionEnd) {
                        val end = k3.b_2.f(header, ';', pos, extensionEnd)
                        val equalsSign = k3.b_2.f(header, '=', pos, end)
                        val name = k3.b_2.A(pos, equalsSign, header)
                        val value = if (equalsSign < end) {
                            val raw = k3.b_2.A(equalsSign + 1, end, header)
                            // Only one pair of surrounding quotes is removed, and only when at
                            // least two characters are present. "\"10\"" becomes "10"; a lone "\""
                            // is kept as is.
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
                            // A missing or non-numeric value gives null and marks the response
                            // unexpected. A repeated parameter is also marked unexpected, and the
                            // later value wins.
                            clientMaxWindowBits = value?.toIntOrNull()
                            if (clientMaxWindowBits == null) {
                                unexpectedValues = true
                            }
                        } else if (name.equals("client_no_context_takeover", ignoreCase = true)) {
                            if (clientNoContextTakeover) {
                                unexpectedValues = true
                            }
                            // The no_context_takeover flags must appear bare. Any "=value" counts
                            // as unexpected.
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
                    // Any extension other than permessage-deflate makes the response unacceptable.
                    unexpectedValues = true
                }
            }
        }
        val extensions = w3.h_2(
            compressionEnabled, clientMaxWindowBits, clientNoContextTakeover,
            serverMaxWindowBits, serverNoContextTakeover, unexpectedValues
        )
        (primary as w3.g_2).d = extensions
        val serverBits = serverMaxWindowBits
        // The handshake is kept only when nothing unexpected was seen, the server did not send
        // client_max_window_bits, and any server_max_window_bits lies in 8..15. For example,
        // "permessage-deflate; server_max_window_bits=16" fails and the socket is closed with
        // 1010.
        val acceptable = !unexpectedValues && clientMaxWindowBits == null &&
            (serverBits == null || serverBits in 8..15)
        if (!acceptable) {
            val socket = primary as w3.g_2
            synchronized(socket) {
                socket.o.clear()
                socket.b(1010, "unexpected Sec-WebSocket-Extensions in response header")
            }
        }
        try {
            val name = k3.b_2.g + " WebSocket " + ((secondary as B0.b_2).b_3 as j3.p_2).f()
            (primary as w3.g_2).d(name, streams)
            val socket = primary as w3.g_2
            val state = socket.a
            if (state.a.get()) {
                socket.g!!.d()
            } else {
                state.b.X(socket)
            }
            (primary as w3.g_2).e()
        } catch (e: Exception) {
            (primary as w3.g_2).c(e)
        }
    }

    /**
     * The first change with a matching id decides the result. No match, or a null h, gives false.
     */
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

    fun addNode(node: y0.D_2) {
        if (!node.D()) {
            Z1.l_2.L("DepthSortedSet.add called on an unattached node")
            throw NullPointerException()
        }
        (primary as y0.r0_2).add(node)
    }

    fun updateNodes(node: y0.D_2, forced: Boolean) {
        val secondSet = secondary as SharedDelegate
        val firstSet = primary as SharedDelegate
        // A forced update adds the node to both sets. Otherwise the node goes into the second set,
        // and only if the first set does not already hold it.
        if (forced) {
            firstSet.addNode(node)
            secondSet.addNode(node)
        } else if (!(firstSet.primary as y0.r0_2).contains(node)) {
            secondSet.addNode(node)
        }
    }

    fun applyEditBatch(commands: List<*>): N0.z_2 {
        // Holds the command being applied, so the error message can point at the one that threw.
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
            val length = (secondary as N0.j_2).a.b()
            val composition = (secondary as N0.j_2).c().toString()
            val buffer = secondary as N0.j_2
            builder.append(
                "Error while applying EditCommand batch to buffer (length=" + length + ", composition=" + composition +
                    ", selection=" + H0.J_2.g(q0.c_2.o(buffer.b_3, buffer.c)) + "):"
            )
            builder.append('\n')
            E2.n_2.x0(commands, builder, A.n_2(failedCommand, 18, this), 60)
            val message = builder.toString()
            throw RuntimeException(message, e)
        }
        val buffer = secondary as N0.j_2
        val text = H0.f_2(6, buffer.a.toString(), null)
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
        // Only a batch that applied without error replaces the stored value.
        primary = value
        return value
    }

    @Suppress("UNCHECKED_CAST")
    fun createSession(
        controller: Any,
        onOpen: (() -> Unit)?,
        logicalOwner: String,
        onClose: (() -> Unit)?
    ): PopupControllerScope? {
        val settingsProvider = primary as () -> Any?
        val settings = settingsProvider() as PopupScopeOwner
        val key = settings.key
        // No scope is made when the key is null or blank, or when the account token is blank.
        if (key != null && !key.isBlank() && !settings.account.token.isBlank()) {
            val clock = secondary as () -> Any?
            return PopupControllerScope(
                controller, onOpen, logicalOwner, onClose, settings,
                (clock() as Number).toLong(), settingsProvider, clock
            )
        }
        return null
    }

    override fun toString(): String {
        return when (kind) {
            15 -> "Bounds{lower=" + (primary as c1.d_2) + " upper=" + (secondary as c1.d_2) + "}"
            25 -> (primary as Map<*, *>).toString()
            26 -> (primary as y0.r0_2).toString()
            else -> super.toString()
        }
    }

    fun containsNode(node: y0.D_2, firstOnly: Boolean): Boolean {
        var contains = ((primary as SharedDelegate).primary as y0.r0_2).contains(node)
        if (!firstOnly) {
            contains = contains || ((secondary as SharedDelegate).primary as y0.r0_2).contains(node)
        }
        return contains
    }

    fun handleLearningError(error: Exception) {
        if (error is LearningFailure) {
            val status = error.status
            // Only status 401 is passed on. Other statuses and other exceptions are ignored.
            if (status != null && status == 401) {
                (secondary as LearningViewModel).handleError(error)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun findConstructor(token: TypeToken<*>): x2.n_2 {
        // The lookup order is enum collections, then a no-arg constructor, then collection and map
        // interfaces, then an error message, and finally the fallback.
        val type = token.type
        val rawType = token.rawType
        val creators = primary as Map<Any?, *>
        if (creators[type] != null) {
            throw ClassCastException()
        }
        if (creators[rawType] != null) {
            throw ClassCastException()
        }
        val enumConstructor = if (EnumSet::class.java.isAssignableFrom(rawType)) {
            x2.e_2(type, 0)
        } else if (rawType == EnumMap::class.java) {
            x2.e_2(type, 1)
        } else {
            null
        }
        if (enumConstructor != null) {
            return enumConstructor
        }
        x2.d_2.f(secondary as List<*>)
        var defaultConstructor: x2.n_2? = null
        if (!Modifier.isAbstract(rawType.modifiers)) {
            val declaredConstructor = try {
                rawType.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                null
            }
            if (declaredConstructor != null) {
                // A constructor that cannot be made accessible does not throw here. The message is
                // wrapped into the returned creator instead.
                val failure = try {
                    declaredConstructor.isAccessible = true
                    null
                } catch (e: Exception) {
                    "Failed making constructor '" + A2.c_2.b(declaredConstructor) +
                        "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: " +
                        e.message + A2.c_2.e(e)
                }
                defaultConstructor = if (failure != null) {
                    e3.u_2(failure, 3)
                } else {
                    app.core.C_2(13, declaredConstructor)
                }
            }
        }
        if (defaultConstructor != null) {
            return defaultConstructor
        }
        var collectionConstructor: x.e_2? = null
        if (Collection::class.java.isAssignableFrom(rawType)) {
            // SortedSet is tested before Set, and ConcurrentNavigableMap before ConcurrentMap and
            // SortedMap, because each later type also matches the earlier ones.
            collectionConstructor = if (SortedSet::class.java.isAssignableFrom(rawType)) {
                x.e_2(1)
            } else if (Set::class.java.isAssignableFrom(rawType)) {
                x.e_2(2)
            } else if (Queue::class.java.isAssignableFrom(rawType)) {
                x.e_2(3)
            } else {
                x.e_2(4)
            }
        } else if (Map::class.java.isAssignableFrom(rawType)) {
            collectionConstructor = if (ConcurrentNavigableMap::class.java.isAssignableFrom(rawType)) {
                x.e_2(5)
            } else if (ConcurrentMap::class.java.isAssignableFrom(rawType)) {
                x.e_2(6)
            } else if (SortedMap::class.java.isAssignableFrom(rawType)) {
                x.e_2(7)
            } else if (type is ParameterizedType &&
                !String::class.java.isAssignableFrom(TypeToken.get(type.actualTypeArguments[0]).rawType)
            ) {
                x.e_2(8)
            } else {
                x.e_2(9)
            }
        }
        if (collectionConstructor != null) {
            return collectionConstructor
        }
        val message = describeUninstantiable(rawType)
        if (message != null) {
            return e3.u_2(message, 2)
        }
        return app.core.C_2(12, rawType)
    }

    fun getInputMethodManager(): InputMethodManager = (secondary as Lazy<*>).value as InputMethodManager
}
