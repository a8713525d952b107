/*
 * Holds one of several unrelated roles in a single class: `kind` records which constructor ran,
 * and the untyped slots `subject`, `primary`, `secondary`, `extra`, `tertiary` and `quaternary`
 * hold that role's data. With the no-argument constructor, render() and clear() keep an observable
 * list of book chat rows. With an Application and AudioCache, preload(), release() and
 * resolveUrl() track image and audio preloads for the current and next page. With a study host and
 * scope, create(), markOpened() and cancel() drive map chest opening through a state flow. With
 * request parts, newBuilder(), cacheControl() and toString() act on HTTP request data, and a
 * companion object adds or removes text menu items.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package telbevo

import android.app.Application
import android.content.Context
import android.view.Menu
import android.view.MenuItem
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Rect
import app.audio.AudioCache
import audio.PreloadCompute
import booklearning.TelbeVoRow
import coil.imageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import com.dalrenex.talk.core.BookState
import com.dalrenex.talk.core.Lesson
import com.dalrenex.talk.core.MapSectionNode
import com.dalrenex.talk.core.MapSectionPolicy
import com.dalrenex.talk.core.Stage
import com.dalrenex.talk.core.booklearning.BookLearningView
import com.dalrenex.talk.core.booklearning.BookReadView
import com.dalrenex.talk.core.DialogueTurn as HistoryEntry
import java.net.URI
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.map.interaction.ChestOpenCoroutine as ChestOpenTask
import app.map.interaction.MapChestAnimation as ChestOpening
import app.map.interaction.MapInteractionState as MapChestState
import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.http2.Http2Connection
import com.google.gson.JsonObject as ProgressRecords
import app.lesson.StudyHostAdapter as StudyHost
import textmenu.MenuOptions

/**
 * Each method casts the slots to the types one particular constructor stored, so it works only on
 * an instance built by that constructor; on any other role the casts throw ClassCastException.
 */
class TelbeVoController {
    // Selects which role this instance plays; each constructor sets its own value.
    @JvmField
    val kind: Int

    /**
     * Fixed role payload: the row list, the Application, the host, the first map, the destroy
     * callback, the URL or the task runner, depending on the constructor.
     */
    @JvmField
    val subject: Any?

    @JvmField
    var primary: Any? = null

    /**
     * Last book id seen by render, current preload route, the mutable chest state flow, or the
     * request headers, depending on role.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Mutable role slot: the page counter, audio preload jobs by URL, the running chest animation
     * Job, the lazily parsed CacheControl, or a value fixed at construction.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Key of the active read prompt, current preload owner, the read-only chest state view, or the
     * request body.
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Last rendered BookState, image requests by URL, the set of opened chest keys, or the request
     * tags.
     */
    @JvmField
    var quaternary: Any? = null

    /**
     * Row role: an empty row list, no book id or identity yet and the page counter at 1, which are
     * the same values clear() restores.
     */
    constructor() {
        kind = 1
        subject = mutableStateListOf<TelbeVoRow>()
        primary = ""
        secondary = ""
        extra = mutableIntStateOf(1)
    }

    /**
     * Preload role: route and owner start empty, so the first preload with a non-empty route or
     * owner goes through release() before recording them; both job maps start empty.
     */
    constructor(application: Application, audioCache: AudioCache) {
        kind = 3
        subject = application
        primary = audioCache
        secondary = ""
        tertiary = ""
        quaternary = LinkedHashMap<String, Disposable>()
        extra = LinkedHashMap<String, Deferred<Boolean>>()
    }

    /**
     * Chest role: no chest opened and no animation; the set of opened keys belongs to this
     * instance and starts empty.
     */
    constructor(host: StudyHost, scope: CoroutineScope) {
        kind = 2
        subject = host
        primary = scope
        val state = MutableStateFlow(MapChestState(emptySet(), null))
        secondary = state
        tertiary = state.asStateFlow()
        quaternary = LinkedHashSet<String>()
    }

    /**
     * Stores the five collections in the slots as given and adds an empty map in extra.
     */
    constructor(
        firstMap: LinkedHashMap<*, *>,
        secondMap: LinkedHashMap<*, *>,
        thirdMap: LinkedHashMap<*, *>,
        firstList: ArrayList<*>,
        secondList: ArrayList<*>,
    ) {
        kind = 5
        subject = firstMap
        primary = secondMap
        secondary = thirdMap
        tertiary = firstList
        quaternary = secondList
        extra = LinkedHashMap<Any?, Any?>()
    }

    /**
     * Stores the callback and Rect.Zero, with every other slot set to null.
     */
    constructor(onDestroy: () -> Unit) {
        kind = 0
        val zero = Rect.Zero
        subject = onDestroy
        extra = zero
        primary = null
        secondary = null
        tertiary = null
        quaternary = null
    }

    /**
     * Request role: extra is left null, so cacheControl() parses the headers on its first call.
     */
    constructor(url: HttpUrl, method: String, headers: Headers, body: RequestBody?, tags: Map<Class<*>, Any>) {
        kind = 4
        subject = url
        primary = method
        secondary = headers
        tertiary = body
        quaternary = tags
    }

    /**
     * Stores the task runner and the OkHttp listener constant that refuses incoming streams.
     */
    constructor(taskRunner: TaskRunner) {
        kind = 6
        subject = taskRunner
        extra = Http2Connection.Listener.REFUSE_INCOMING_STREAMS
    }

    /** Chest role: the view model's host (StudyHostAdapter kind 5). */
    internal val host: StudyHost get() = subject as StudyHost

    /** Chest role: the opened chests and the running animation, as the map reads them. */
    internal val state: MutableStateFlow<MapChestState> get() = secondary as MutableStateFlow<MapChestState>

    /** Chest role: the "owner|chestKey" keys opened by this instance. */
    internal val entries: LinkedHashSet<String> get() = quaternary as LinkedHashSet<String>

    /**
     * Resolves the path against a fixed base with java.net.URI, so a relative path is appended to
     * the base and an absolute URL replaces it; a path URI cannot parse yields null instead of
     * throwing.
     */
    fun resolveUrl(path: String): String? =
        runCatching { URI("https://media.example/").resolve(path).toString() }.getOrNull()

    /**
     * Parses the Cache-Control directives from the headers once and stores the result in extra, so
     * later calls return that same instance without parsing again.
     */
    fun cacheControl(): CacheControl {
        var cached = extra as CacheControl?
        if (cached == null) {
            cached = CacheControl.parse(secondary as Headers)
            extra = cached
        }
        return cached
    }

    /**
     * Disposes every image request and cancels every audio job this instance started, then cancels
     * each job in the AudioCache's job map as well, and resets route and owner so the next preload
     * treats its route as new.
     */
    fun release() {
        val imageJobs = quaternary as LinkedHashMap<String, Disposable>
        for (disposable in imageJobs.values) {
            disposable.dispose()
        }
        imageJobs.clear()
        val audioJobs = extra as LinkedHashMap<String, Deferred<Boolean>>
        for (job in audioJobs.values) {
            job.cancel()
        }
        audioJobs.clear()
        (primary as AudioCache).jobs.forEach { _, job -> job.cancel() }
        secondary = ""
        tertiary = ""
    }

    /**
     * Adds one "map|name" key per name and publishes a copied state, e.g. map "m1" with names [a,
     * b] adds "m1|a" and "m1|b"; keys already present stay single because opened is combined with
     * the set plus operator.
     */
    fun markOpened(map: String, names: List<String>) {
        val state = secondary as MutableStateFlow<MapChestState>
        val value = state.value
        val opened = state.value.opened
        val keys = names.map { "$map|$it" }
        state.value = value.copy(opened = opened + keys)
    }

    /**
     * Rebuilds a Request.Builder from this request; tags go into a new mutable map and headers
     * into a new Headers.Builder, so edits on the builder do not reach this instance.
     */
    fun newBuilder(): Request.Builder {
        val builder = Request.Builder()
        builder.tags = LinkedHashMap()
        builder.url = subject as HttpUrl
        builder.method = primary as String
        builder.body = tertiary as RequestBody?
        val tags = quaternary as Map<Class<*>, Any>
        // An empty tag map still gets its own LinkedHashMap, so the builder always receives a
        // mutable map.
        builder.tags = if (tags.isEmpty()) LinkedHashMap() else tags.toMutableMap()
        builder.headers = (secondary as Headers).newBuilder()
        return builder
    }

    /**
     * Merges one book state into the row list: resets when the book or identity changes, syncs the
     * page counter, adds or replaces one Event row per history entry, and keeps one active Prompt
     * row for the sentence being read or redone. When the prompt key changes, the old prompt is
     * frozen as inactive and stays in the list.
     */
    fun render(
        identity: String,
        s: BookState,
        history: List<HistoryEntry>,
        recording: Boolean,
        playing: Boolean,
        capture: String,
        hidden: Boolean,
    ) {
        // phase starts as the capture state and is overridden only when capture is "idle" and a
        // panel is built.
        var phase = capture
        val page = extra as MutableIntState
        // A different book id or identity wipes all rows and restarts tracking from this state's
        // page.
        if (secondary != s.id || primary != identity) {
            clear()
            secondary = s.id
            primary = identity
            page.intValue = s.progress.page
        }
        val previous = quaternary as BookState?
        if (previous?.progress?.page != s.progress.page) {
            page.intValue = s.progress.page
        }
        quaternary = s
        val rows = subject as SnapshotStateList<TelbeVoRow>
        // Event rows are matched by history position; a row is replaced only when a different
        // object sits at that index, and rows past the end of the history are not removed here.
        history.forEachIndexed { index, entry ->
            val found = rows.indexOfFirst { it is TelbeVoRow.Event && it.index == index }
            if (found < 0) {
                rows.add(TelbeVoRow.Event(index, entry, s))
            } else {
                val event = rows[found] as TelbeVoRow.Event
                if (event.value !== entry) {
                    rows[found] = TelbeVoRow.Event(event.index, entry, s)
                }
            }
        }
        val view = BookLearningView.read(s, recording, playing, capture)
        // Hidden means no panel, an active view is used unchanged, and otherwise a panel is built
        // only for a dialogue redo or for a through state in MODEL, READING or FEEDBACK.
        val read: BookReadView? = when {
            hidden -> null
            view.active -> view
            s.stage != Stage.DIALOGUE_REDO &&
                (!s.through || s.stage !in setOf(Stage.MODEL, Stage.READING, Stage.FEEDBACK)) -> null
            else -> {
                if (capture == "idle") {
                    // When idle: a redo with earlier tries gives "retry", a through retry or
                    // FEEDBACK after more than one read try gives "retry", and anything else gives
                    // "ready".
                    phase = when {
                        s.stage == Stage.DIALOGUE_REDO -> if (s.redoTries > 0) "retry" else "ready"
                        !s.through -> BookLearningView.phase(s, capture)
                        s.throughRetry || s.stage == Stage.FEEDBACK && s.progress.readTries > 1 -> "retry"
                        else -> "ready"
                    }
                }
                // A redo shows the reference text with no Chinese line; other stages show the
                // sentence's English and Chinese.
                val text = if (s.stage == Stage.DIALOGUE_REDO) s.reference else s.sentence.en
                val zh = if (s.stage == Stage.DIALOGUE_REDO) "" else s.sentence.zh
                val cue = BookLearningView.cue(phase, recording, playing)
                val pageNumber = s.progress.page
                val pageCount = s.lesson.pages.size
                // The sentence counter appears only on pages with several sentences: readIdx 1 on
                // a 3-sentence page gives " · 2/3 句".
                val sentenceLabel = if (s.page.sentences.size > 1) {
                    " · ${s.progress.readIdx + 1}/${s.page.sentences.size} 句"
                } else {
                    ""
                }
                // For page 2 of 5 with that counter the step reads "第 2 / 5 页 · 2/3 句".
                view.copy(true, phase, text, zh, cue, step = "第 $pageNumber / $pageCount 页$sentenceLabel")
            }
        }
        // The key identifies one prompt by mode, page, sentence index and text, e.g.
        // "redo|2|0|Hello"; "read" is used only for a non-redo, non-through state.
        val key = if (read != null) {
            val mode = if (s.stage != Stage.DIALOGUE_REDO && !s.through) "read" else "redo"
            "$mode|${s.progress.page}|${s.progress.readIdx}|${read.text}"
        } else {
            null
        }
        // On a key change the formerly active prompt is kept but marked inactive; it keeps its cue
        // if its phase settled on "pass" or "retry", otherwise the cue becomes a record label.
        if (key != tertiary) {
            val index = rows.indexOfFirst { it is TelbeVoRow.Prompt && it.key == tertiary && it.active }
            if (index >= 0) {
                val prompt = rows[index] as TelbeVoRow.Prompt
                val settledPhases = setOf("pass", "retry")
                val old = prompt.read
                val settled = old.copy(cue = if (old.phase in settledPhases) old.cue else "跟读记录")
                rows[index] = TelbeVoRow.Prompt(prompt.key, prompt.state, settled, false)
            }
            tertiary = key
        }
        // The current prompt is appended when its key is new, otherwise written only when it
        // differs by equality, so unchanged renders cause no list write that observers would see.
        if (read != null && key != null) {
            val index = rows.indexOfFirst { it is TelbeVoRow.Prompt && it.key == key }
            val prompt = TelbeVoRow.Prompt(key, s, read, true)
            if (index < 0) {
                rows.add(prompt)
                return
            }
            if (rows[index] != prompt) {
                rows[index] = prompt
            }
        }
    }

    /**
     * Returns the row role to its constructor state; null prompt key and last state make the next
     * render treat both as unknown.
     */
    fun clear() {
        (subject as SnapshotStateList<TelbeVoRow>).clear()
        primary = ""
        secondary = ""
        tertiary = null
        quaternary = null
        (extra as MutableIntState).intValue = 1
    }

    /**
     * Keeps image and audio preloads for the given page and the next one; URLs no longer needed
     * are disposed or cancelled, and each new URL gets one request. Being disabled, or a change of
     * route or owner, releases everything first.
     */
    fun preload(owner: String, route: String, lesson: Lesson, page: Int, isEnabled: () -> Boolean) {
        if (!isEnabled()) {
            release()
            return
        }
        if (secondary != route || tertiary != owner) {
            release()
            secondary = route
            tertiary = owner
        }
        // page is 1-based: page 3 drops two pages and keeps pages 3 and 4, page 0 or below counts
        // as page 1, and on the last page only one page remains.
        val pages = lesson.pages.drop((page - 1).coerceAtLeast(0)).take(2)
        val images = pages.mapNotNull { it.image?.takeUnless { image -> image.isBlank() } }.distinct()
        // Only each page's first sentence audio is preloaded; blank paths are skipped and
        // duplicates removed before resolving.
        val audios = pages.mapNotNull {
            it.sentences.firstOrNull()?.audio?.takeUnless { audio -> audio.isBlank() }
        }.distinct()
        val imageUrls = images.mapNotNull { resolveUrl(it) }.toSet()
        val audioUrls = audios.mapNotNull { resolveUrl(it) }.toSet()
        val imageJobs = quaternary as LinkedHashMap<String, Disposable>
        // filter builds a separate list, so removing entries from the map does not disturb the
        // iteration.
        imageJobs.keys.filter { it !in imageUrls }.toList().forEach { url ->
            imageJobs.remove(url)?.dispose()
        }
        val audioJobs = extra as LinkedHashMap<String, Deferred<Boolean>>
        audioJobs.keys.filter { it !in audioUrls }.toList().forEach { url ->
            audioJobs.remove(url)?.cancel()
        }
        val context: Context = subject as Application
        val displayMetrics = context.resources.displayMetrics
        for (url in imageUrls) {
            if (!imageJobs.containsKey(url)) {
                val request = ImageRequest.Builder(context)
                    .data(url)
                    .memoryCacheKey(url)
                    .diskCacheKey(url)
                    .size(displayMetrics.widthPixels.coerceIn(1, 1280), displayMetrics.heightPixels.coerceIn(1, 1280))
                    .build()
                // The Disposable is kept by URL, so later calls skip this URL and release() or a
                // page change can dispose it.
                imageJobs[url] = context.imageLoader.enqueue(request)
            }
        }
        for (url in audioUrls) {
            if (!audioJobs.containsKey(url)) {
                val cache = primary as AudioCache
                val job: Deferred<Boolean>
                // Only remote URLs with a non-blank owner are fetched, and only while the cache
                // scope is active and preloading is enabled; any other URL gets an already
                // completed false result, which still marks it as handled until it leaves the page
                // window.
                if (cache.scope.isActive && !owner.isBlank() && AudioCache.isRemote(url) && isEnabled()) {
                    val cacheKey = AudioCache.cacheKey(owner, url)
                    // Map.compute passes the owner/URL key and any existing job to PreloadCompute,
                    // whose result is stored as that key's job; start() runs a lazily created job
                    // and has no effect on one already started.
                    job = cache.jobs.compute(cacheKey, PreloadCompute(cache, isEnabled, owner, url, cacheKey)::invoke)!!
                    job.start()
                } else {
                    job = CompletableDeferred(false)
                }
                audioJobs[url] = job
            }
        }
    }

    /**
     * Stops and forgets the running chest animation job, then clears the animation from the state
     * while keeping the opened keys.
     */
    fun cancel() {
        (extra as Job?)?.cancel()
        extra = null
        val state = secondary as MutableStateFlow<MapChestState>
        state.value = state.value.copy(animation = null)
    }

    /**
     * Handles a tap on a map section's chest: nothing happens unless the host is ready and nodes
     * exist, a chest this instance already opened for the owner only shows a message, and a
     * decision without a record shows its message. Otherwise it saves the record, starts the
     * opening animation, plays a sound, shows the message and launches the opening task.
     */
    fun create(map: String, name: String, nodes: List<MapSectionNode>, records: ProgressRecords) {
        val host = subject as StudyHost
        if (host.isReady() && nodes.isNotEmpty()) {
            val owner = host.owner()
            val viewModel = host.viewModel
            val decision = MapSectionPolicy.tap(
                map,
                name,
                nodes,
                records,
                viewModel.accountSession.account != null && !viewModel.stateHolder.value.demo,
                System.currentTimeMillis(),
            )
            // A chest is identified by the map and the first node's key and is scoped to the
            // owner, so each owner opens each chest at most once per instance.
            val chestKey = MapSectionPolicy.chestKey(map, nodes.first().key)
            val key = "$owner|$chestKey"
            val opened = quaternary as LinkedHashSet<String>
            if (opened.contains(key)) {
                viewModel.showMessage("这个宝箱已经打开过啦")
                return
            }
            val record = decision.record
            if (record == null) {
                viewModel.showMessage(decision.message)
                return
            }
            // The key is added before saving so another tap during the save sees the chest as
            // opened; if saving throws, the key is removed again and the exception propagates
            // before any animation starts.
            opened.add(key)
            try {
                host.saveRecord(record)
            } catch (e: Exception) {
                opened.remove(key)
                throw e
            }
            (extra as Job?)?.cancel()
            val state = secondary as MutableStateFlow<MapChestState>
            state.value = state.value.copy(animation = ChestOpening(map, name, chestKey, "opening"))
            viewModel.playFeedbackSound("complete")
            viewModel.showMessage(decision.message)
            // The job is kept in extra so cancel() or the next opening can stop it.
            extra = (primary as CoroutineScope).launch {
                ChestOpenTask(this@TelbeVoController, owner, map, name, chestKey, key).run() }
        }
    }

    /**
     * The request role prints method, URL, headers as name:value pairs and tags, leaving out empty
     * headers or tags, e.g. Request{method=GET, url=..., headers=[Accept:text/html]}; every other
     * role uses the default object string.
     */
    override fun toString(): String =
        when (kind) {
            4 -> buildString {
                append("Request{method=")
                append(primary as String)
                append(", url=")
                append(subject as HttpUrl)
                val headers = secondary as Headers
                if (headers.size != 0) {
                    append(", headers=[")
                    headers.forEachIndexed { index, (name, value) ->
                        if (index > 0) {
                            append(", ")
                        }
                        append(name)
                        append(':')
                        append(value)
                    }
                    append(']')
                }
                val tags = quaternary as Map<*, *>
                if (tags.isNotEmpty()) {
                    append(", tags=")
                    append(tags)
                }
                append('}')
            }
            else -> super.toString()
        }

    companion object {
        /**
         * Adds one item whose id and order are the option's ordinal, titled with the platform
         * copy, paste, cut or select-all string for ordinals 0 to 3; any other ordinal throws
         * NoWhenBranchMatchedException.
         */
        @JvmStatic
        fun setHasOptionsMenu(option: Int, menu: Menu) {
            val id = MenuOptions.ordinal(option)
            val title = when (MenuOptions.ordinal(option)) {
                0 -> android.R.string.copy
                1 -> android.R.string.paste
                2 -> android.R.string.cut
                3 -> android.R.string.selectAll
                else -> throw NoWhenBranchMatchedException()
            }
            menu.add(0, id, MenuOptions.ordinal(option), title).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        /**
         * Keeps the menu in step with the callback: a non-null callback adds the item only if it
         * is absent, a null one removes it only if it is present, so repeated calls never add
         * duplicates.
         */
        @JvmStatic
        fun updateMenuItem(menu: Menu, option: Int, callback: (() -> Unit)?) {
            if (callback != null && menu.findItem(MenuOptions.ordinal(option)) == null) {
                setHasOptionsMenu(option, menu)
            } else if (callback == null && menu.findItem(MenuOptions.ordinal(option)) != null) {
                menu.removeItem(MenuOptions.ordinal(option))
            }
        }
    }
}
