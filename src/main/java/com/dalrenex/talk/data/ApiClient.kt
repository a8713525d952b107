/*
 * Wraps an OkHttp client to call the learning service's JSON API and turns replies into the app's
 * core types: accounts, users, bookshelf groups and books, lessons, progress and audio. Almost
 * every call goes through requestEncoded, which captures the session owner, sends the request with
 * the owner's token, waits for the reply through await, checks that the owner is still current,
 * then unwraps the "data" envelope or throws a LearningFailure. The popup teacher audio path also
 * carries a one-shot SessionGuard that must be claimed before sending and must still be valid
 * after the reply. The resource call is separate: it fetches an outside https URL directly, with
 * no token, no session check and no envelope unwrapping.
 */
package com.dalrenex.talk.data

import com.dalrenex.talk.core.Account
import com.dalrenex.talk.core.FlowValidator
import com.dalrenex.talk.core.Group
import com.dalrenex.talk.core.LearningFailure
import com.dalrenex.talk.core.Lesson
import com.dalrenex.talk.core.LessonParser
import com.dalrenex.talk.core.Option
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.Question
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.User
import com.dalrenex.talk.core.Word
import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.progress.MapRecommendationCursor
import com.dalrenex.talk.core.string
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import app.ixnevia.PopupVoiceReadPermit as SessionGuard
import app.ixnevia.popupAudioKey
import java.io.IOException
import java.io.InterruptedIOException
import java.net.URI
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * The default client allows 12 s to connect and 20 s between reads, and callTimeout caps the whole
 * call, body read included, at 25 s. A single request can override that cap through the
 * timeoutMillis argument of request.
 */
class ApiClient(
    val base: String,
    val session: AccountSession,
    val http: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(12, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .callTimeout(25, TimeUnit.SECONDS)
        .build(),
) {
    /**
     * raw is null when the body was empty, was not valid JSON or was the JSON literal null; the
     * response body is already closed by the time this exists.
     */
    data class WireResponse(
        val code: Int,
        val isSuccessful: Boolean,
        val raw: JsonElement?,
    )

    init {
        /**
         * Any other scheme makes construction throw IllegalArgumentException, so every URL built
         * later from base is http or https.
         */
        require(base.startsWith("https://") || base.startsWith("http://"))
    }

    var debugObserver: ((Any) -> Unit)? = null

    @Volatile
    var debugRequestGuard: ((Any) -> Unit)? = null

    /**
     * Called from requestEncoded just before the failure is thrown, only for a 403 whose body code
     * is "membership_expired", with the owner revision captured at request start and a deep copy
     * of the error body.
     */
    var onMembershipExpired: ((Long, JsonObject?) -> Unit)? = null

    suspend fun requestCode(phone: String): JsonElement =
        request(
            "/api/app-auth/verification-code",
            json("phone" to phone),
        )

    suspend fun login(
        phone: String,
        credential: String,
        password: Boolean,
        referralCode: String = "",
        referralSource: JsonObject? = null,
    ): Account {
        // The password flag picks both the endpoint and the credential field: true posts
        // {"phone","password"} to /login, false posts {"phone","code"} to /login-with-code.
        val path = if (password) "/api/app-auth/login" else "/api/app-auth/login-with-code"
        val payload = json(
            "phone" to phone,
            if (password) "password" to credential else "code" to credential,
        )
        payload.add(
            "deviceInfo",
            json(
                "platform" to "android",
                "client" to "example-app",
                "userAgent" to "Example App Android",
                "appVersionName" to "0.1.1",
                "appVersionCode" to 2,
            ),
        )
        // Referral data goes only with code login. A non-null referralSource has each of its
        // entries copied to the top level of the payload, replacing any key of the same name and
        // overriding referralCode. Otherwise a non-blank referralCode is trimmed, so " AB12 "
        // becomes "AB12", and sent with a manual entry source. A blank code with no source adds
        // nothing.
        if (!password) {
            if (referralSource != null) {
                referralSource.entrySet().forEach { (key, value) -> payload.add(key, value) }
            } else if (referralCode.isNotBlank()) {
                payload.addProperty("inviteCode", referralCode.trim())
                payload.add(
                    "referralSource",
                    json(
                        "platform" to "android",
                        "entryCode" to "manual",
                    ),
                )
            }
        }
        // request has already unwrapped the envelope, so this is the inner "data" object;
        // asJsonObject throws IllegalStateException if the reply is not an object.
        val data = request(path, payload).asJsonObject
        val token = data.string("token")
        if (token.isBlank()) throw LearningFailure("auth_invalid_response", "登录失败，请重试")
        val rawUser = data.obj("user")
            ?: throw LearningFailure("auth_invalid_response", "账号资料暂时不可用")
        return Account(token, user(rawUser))
    }

    suspend fun me(): User =
        request("/api/app-auth/me").asJsonObject.let { data -> user(data.obj("user") ?: data) }

    /**
     * The id must be non-blank. The name tries nickname, then realName, then the default, and a
     * blank result is replaced by the default as well. The whole object is deep-copied, so the
     * User keeps no link to the reply tree.
     */
    private fun user(data: JsonObject): User {
        val id = data.string("id")
        if (id.isBlank()) throw LearningFailure("auth_invalid_response", "账号资料无效")
        val name = data.string("nickname", data.string("realName", "Example 用户"))
        return User(
            id,
            if (name.isBlank()) "Example 用户" else name,
            data.string("membershipStatus"),
            data.nullableString("membershipExpiresAt"),
            data.deepCopy(),
        )
    }

    suspend fun groups(): List<Group> =
        request("/api/material-library/bookshelf?clientCapabilities=$CLIENT_CAPABILITIES")
            .asJsonObject
            .arrayObjects("groups")
            .map { Group(it.int("id"), it.string("name")) }

    /**
     * Returns null when "lessonsByGroup" is missing or a non-auth LearningFailure occurs. Keys
     * must parse as positive integers ("0" or "abc" are dropped), values must be arrays, and array
     * items that are not objects are skipped.
     */
    suspend fun allBooks(): Map<Int, List<ShelfBook>>? =
        try {
            request("/api/app-tasks/progress/lessons?all=1&clientCapabilities=$CLIENT_CAPABILITIES")
                .asJsonObject
                .obj("lessonsByGroup")
                ?.entrySet()
                ?.mapNotNull { (groupKey, lessonsElement) ->
                    val groupId = groupKey.toIntOrNull()?.takeIf { it > 0 } ?: return@mapNotNull null
                    val lessons = lessonsElement as? JsonArray ?: return@mapNotNull null
                    groupId to lessons
                        .mapNotNull { it as? JsonObject }
                        .map {
                            // The eighth argument is true if any of the three signals holds. For
                            // example, starCount 0 with steps
                            // [{isCompleted:false},{isCompleted:true}] gives true because one step
                            // is completed.
                            ShelfBook(
                                it.int("lessonId"),
                                it.string("lessonTitle"),
                                it.string("groupName"),
                                LessonParser.imageUrl(it.nullableString("coverUrl"), base),
                                it.boolean("isUnlocked"),
                                it.string("unlockReason"),
                                it.int("starCount"),
                                it.boolean("unlockedByTaskProgress") ||
                                    it.arrayObjects("steps").any { step -> step.boolean("isCompleted") } ||
                                    it.int("starCount") > 0,
                                it.int("bookshelfIndex"),
                            )
                        }
                }?.toMap()
        } catch (error: LearningFailure) {
            // Auth and account-switch failures propagate; any other failure yields no map.
            if (error.status == 401 || error.status == 403 || error.code == "account_changed") throw error
            // Only LearningFailure is caught here; other exceptions, such as IllegalStateException
            // from asJsonObject, still reach the caller.
            null
        }

    suspend fun books(group: Group): List<ShelfBook> =
        request("/api/app-tasks/progress/lessons?groupId=${group.id}&clientCapabilities=$CLIENT_CAPABILITIES")
            .asJsonObject
            .arrayObjects("lessons")
            .map {
                // Same mapping as allBooks, except that groupName falls back to the requested
                // group's name when the reply omits it.
                ShelfBook(
                    it.int("lessonId"),
                    it.string("lessonTitle"),
                    it.string("groupName", group.name),
                    LessonParser.imageUrl(it.nullableString("coverUrl"), base),
                    it.boolean("isUnlocked"),
                    it.string("unlockReason"),
                    it.int("starCount"),
                    it.boolean("unlockedByTaskProgress") ||
                        it.arrayObjects("steps").any { step -> step.boolean("isCompleted") } ||
                        it.int("starCount") > 0,
                    it.int("bookshelfIndex"),
                )
            }

    /**
     * The scene and the quiz are fetched concurrently. Inside coroutineScope, a failure in either
     * cancels the other and is rethrown from await, so the parser only ever sees both results.
     */
    suspend fun sourceLesson(id: Int) = coroutineScope {
        val scene = async { request("/api/app-tasks/scene?lessonId=$id").asJsonObject }
        val quiz = async { lessonQuiz(id) }
        LessonParser.parse(scene.await(), quiz.await(), base)
    }

    suspend fun saveProgress(record: ProgressRecord): JsonObject {
        // Keys that start with "cursor:map-" are serialized by MapRecommendationCursor; every
        // other record is turned into JSON by Gson reflection. Either way the record is sent as a
        // single-item "items" batch.
        val progress = if (record.key.startsWith("cursor:map-")) {
            MapRecommendationCursor.json(record)
        } else {
            Gson().toJsonTree(record)
        }
        val payload = JsonObject().apply {
            add("items", JsonArray().apply { add(progress) })
        }
        return if (record.key.startsWith("cursor:map-")) {
            // Map cursors are sent as their own serialized text rather than the re-encoded payload.
            val stored = MapRecommendationCursor.text(record.key, progress)
            // payload is still passed, and non-null, so the request is a POST, but rawBody
            // replaces payload's text as the bytes actually sent.
            requestEncoded(
                "/api/ai-learning/map-progress",
                payload,
                rawBody = """{"items":[$stored]}""",
            ).asJsonObject
        } else {
            request("/api/ai-learning/map-progress", payload).asJsonObject
        }
    }

    suspend fun soeSession(refText: String): String {
        val payload = json(
            "provider" to "tencent",
            "platform" to "app",
            "refText" to refText,
        )
        payload.add("options", json("voiceFormat" to 0))
        // The reply must carry a URL with scheme wss on the one fixed host. A blank url parses to
        // a null scheme and fails the check, while a malformed one makes URI throw
        // URISyntaxException before the check.
        val data = request("/api/speech-evaluation/session", payload).asJsonObject
        val url = data.string("url")
        val touchedUrl = URI(url)
        if (
            touchedUrl.scheme != "wss" ||
            touchedUrl.host != "soe.cloud.tencent.com"
        ) {
            throw LearningFailure("soe_session_invalid", "评测连接暂不可用")
        }
        return url
    }

    suspend fun flow(textbookVersionId: Int? = null) =
        FlowValidator.parse(
            request("/api/learning-flows/book?runtime=1" + textbookVersionId?.let { "&version=$it" }.orEmpty())
                .asJsonObject,
        )

    /**
     * The text is cut to 500 characters before sending. requestEncoded builds the guard's key from
     * that cut text, so a guard made for longer text must have been keyed on the same first 500
     * characters. consumed is set in finally, whether the request succeeded or threw.
     */
    internal suspend fun popupTeacherAudio(
        text: String,
        chinese: Boolean,
        guard: SessionGuard,
    ): JsonObject {
        val payload = json(
            "characterKey" to "chinese_teacher",
            "text" to text.take(500),
            "lang" to if (chinese) "zh" else "en",
            "responseFormat" to "url",
        )
        return try {
            requestEncoded(
                "/api/app/characters/toast-audio",
                payload,
                guard = guard,
            ).asJsonObject
        } finally {
            // The guard is finished whatever the outcome.
            guard.consumed.set(true)
        }
    }

    /**
     * Sends the same payload as popupTeacherAudio but without a guard, so only the normal
     * session-owner check applies.
     */
    suspend fun teacherAudio(text: String, chinese: Boolean): JsonObject =
        request(
            "/api/app/characters/toast-audio",
            json(
                "characterKey" to "chinese_teacher",
                "text" to text.take(500),
                "lang" to if (chinese) "zh" else "en",
                "responseFormat" to "url",
            ),
        ).asJsonObject

    /**
     * Only https URLs with a host are accepted; otherwise require throws IllegalArgumentException.
     * The call bypasses requestEncoded, so it sends no token, skips the session check and returns
     * the whole parsed body. A non-2xx status or an empty or non-JSON body becomes
     * resource_unavailable with the HTTP status.
     */
    suspend fun resource(url: String): JsonElement {
        val remote = URI(url)
        require(remote.scheme == "https" && remote.host != null)
        val response = await(
            http.newCall(Request.Builder().url(url).header("Accept", "application/json").build()),
        )
        if (!response.isSuccessful || response.raw == null) {
            throw LearningFailure(
                "resource_unavailable",
                "内容暂时没加载出来，请稍后再试",
                response.code,
            )
        }
        return response.raw
    }

    /**
     * Lessons are cached per owner's home for this base and per lesson id; sourceLesson runs only
     * when the cache decides to load.
     */
    suspend fun lesson(id: Int, forceRefresh: Boolean = false): Lesson = coroutineScope {
        // Cached lessons are keyed by the owner's home for this base and by lesson id.
        // forceRefresh=true asks the cache to load again.
        CacheContracts.sourceLessonCache.coordinate(
            session.owner().home(base),
            id,
            !forceRefresh,
        ) {
            sourceLesson(id)
        }
    }

    /**
     * The query string is already percent-encoded and is passed through as is.
     */
    internal suspend fun lessonQuiz(id: Int): JsonObject =
        request(
            "/api/material-library/quick-quiz/lessons/$id/" +
                "session?includeHints=true&includeHintAudio=false&perType=3&types=" +
                "%E8%AF%8D%E6%B1%87%E7%90%86%E8%A7%A31%2C%E8%AF%8D%E6%B1%87%E7%90%86%E8%A7%A32%2C" +
                "%E8%AF%8D%E6%B1%87%E6%8B%BC%E5%86%99%2C%E5%8F%A5%E5%AD%90%E5%90%AC%E5%8A%9B%2C" +
                "%E5%8F%A5%E5%AD%90%E7%90%86%E8%A7%A31%2C%E5%8F%A5%E5%AD%90%E7%90%86%E8%A7%A32",
        ).asJsonObject

    suspend fun reportPractice(
        question: Question,
        option: Option,
        attemptNo: Int,
        lessonId: Int,
        sessionId: String,
        meaning: String? = null,
    ) {
        // Word questions go to a separate endpoint. Their practice type is kept only if it is
        // "listen" or "word2pic", so "spell" becomes "listen". A null meaning is sent as "", and
        // the answer sent is the option's text. The quiz branch below sends option.id and leaves
        // keywordMeaning out when it is null.
        if (question.id.startsWith("native-word-")) {
            val type = question.type.takeIf { it in setOf("listen", "word2pic") } ?: "listen"
            request(
                "/api/ai-learning/word-practice",
                json(
                    "lessonId" to lessonId,
                    "keyword" to question.keyword,
                    "correct" to option.ok,
                    "keywordMeaning" to (meaning ?: ""),
                    "practiceType" to type,
                    "attemptNo" to attemptNo,
                    "userAnswer" to option.text,
                    "sessionId" to sessionId,
                ),
            )
            return
        }
        val payload = json(
            "questionId" to question.id,
            "questionType" to "lesson-qa-choice",
            "quizQuestionType" to question.type,
            "keyword" to question.keyword,
            "userAnswer" to option.id,
            "attemptNo" to attemptNo,
            "learningSessionId" to sessionId,
        )
        if (meaning != null) payload.addProperty("keywordMeaning", meaning)
        request("/api/material-library/quick-quiz/lessons/$lessonId/respond", payload)
    }

    /**
     * Sends a one-item batch keyed by the word's English form.
     */
    suspend fun learnWord(word: Word, lessonId: Int, correct: Boolean) {
        request(
            "/api/ai-learning/word-memory/learn",
            JsonObject().apply {
                add(
                    "items",
                    JsonArray().apply {
                        add(
                            json(
                                "keyword" to word.en,
                                "lessonId" to lessonId,
                                "right" to correct,
                            ),
                        )
                    },
                )
            },
        )
    }

    suspend fun mapProgress(): JsonObject =
        request("/api/ai-learning/map-progress").asJsonObject.obj("nodes") ?: JsonObject()

    suspend fun request(path: String, body: JsonObject? = null, timeoutMillis: Long? = null): JsonElement =
        requestEncoded(path, body, timeoutMillis)

    /**
     * Every API call except resource passes through here; the steps run in order: claim the guard,
     * send, await the reply, check the owner, then unwrap or fail.
     */
    private suspend fun requestEncoded(
        path: String,
        body: JsonObject?,
        timeoutMillis: Long? = null,
        rawBody: String? = null,
        guard: SessionGuard? = null,
    ): JsonElement {
        // Only paths under /api/ are allowed; "/v2/x" throws IllegalArgumentException before
        // anything is sent.
        require(path.startsWith("/api/"))
        // The owner is captured before sending so that a reply arriving after an account switch
        // can be recognised and dropped.
        val owner = session.owner()
        if (guard != null) {
            // A guard is accepted only for the exact popup-audio payload; any other path or field
            // value fails require.
            require(
                path == "/api/app/characters/toast-audio" &&
                    body?.string("characterKey") == "chinese_teacher" &&
                    body?.string("responseFormat") == "url" &&
                    setOf("en", "zh").contains(body?.string("lang")),
            )
            val environment = base
            val text = body!!.string("text")
            val chinese = body.string("lang") == "zh"
            // A guard may be claimed only once, for the same text, by an owner of the same environment.
            val claimed = synchronized(guard) {
                val fresh = guard.textKey == popupAudioKey(text, chinese) &&
                    guard.scope.isOwnedBy(guard.captured, environment) &&
                    guard.scope.isOwnedBy(owner, environment) &&
                    !guard.consumed.get() &&
                    guard.granted.compareAndSet(false, true)
                if (fresh) guard.grantedOwner = owner
                fresh
            }
            if (!claimed) throw LearningFailure("account_changed", "账号已切换，已忽略旧的请求结果")
        }
        val route = path.substringBefore('?').substringBefore('#')
        val builder = Request.Builder()
            .url(base.trimEnd('/') + path)
            .header("Accept", "application/json")
            .header("x-bt-client-capabilities", CLIENT_CAPABILITIES)
        if (owner.token.isNotBlank()) builder.header("x-app-token", owner.token)
        if (body != null) {
            // Any body makes the request a POST, otherwise it is a GET; rawBody, when given,
            // replaces body's own text.
            builder.post((rawBody ?: body.toString()).toRequestBody("application/json; charset=utf-8".toMediaType()))
        }
        val call = http.newCall(builder.build())
        // This replaces the client's 25 s call timeout for this call only.
        if (timeoutMillis != null) call.timeout().timeout(timeoutMillis, TimeUnit.MILLISECONDS)
        val response = await(call)
        val raw = response.raw
        val data = raw?.takeIf { it.isJsonObject }?.asJsonObject
        // If the session moved to another owner while the call was in flight, the reply is
        // dropped, unless a guard is still valid for the captured owner and this base.
        if (!session.current(owner) && (guard == null || !guard.isValidFor(owner, base))) {
            throw LearningFailure("account_changed", "账号已切换，已忽略旧的请求结果")
        }
        // A guarded request also fails when its guard is no longer valid, even if the session
        // owner has not changed.
        if (guard != null && !guard.isValidFor(owner, base)) {
            throw LearningFailure("account_changed", "账号已切换，已忽略旧的请求结果")
        }
        // Success needs a 2xx status and either a body that is not an object or "success" not
        // false (missing counts as true). {"success":true,"data":{...}} returns the inner object;
        // {"ok":1} is returned whole; an empty or non-JSON body becomes invalid_response.
        if (response.isSuccessful && (data == null || data.boolean("success", true))) {
            data?.get("data")?.takeUnless { it.isJsonNull }?.let { return it }
            return raw ?: throw LearningFailure("invalid_response", "服务器返回了无法识别的内容")
        }
        if (response.code == 403 && data != null && data.string("code") == "membership_expired") {
            onMembershipExpired?.invoke(owner.revision, data.deepCopy())
        }
        // The code falls back from the body's code, to auth_required on 401, to http_error. The
        // message tries error, then message, then the status. A 500 with an empty body gives
        // http_error with "请求失败（500）".
        val code = data?.string("code")?.takeIf { it.isNotBlank() }
            ?: if (response.code == 401) "auth_required" else "http_error"
        val message = data?.string("error", data.string("message"))?.takeIf { it.isNotBlank() }
            ?: "请求失败（${response.code}）"
        throw LearningFailure(code, message, response.code, data?.deepCopy())
    }

    private fun lesson(body: JsonObject?): Int? =
        (body?.get("lessonId") as? JsonPrimitive)
            ?.let { runCatching { it.asInt }.getOrNull() }
            ?.takeIf { it > 0 }

    /**
     * Bridges OkHttp's callback to a coroutine: cancelling the coroutine cancels the call.
     * IOExceptions become "network" failures with the cause attached, and timeouts, which are
     * InterruptedIOException, get the slow-network message.
     */
    private suspend fun await(call: Call): WireResponse =
        suspendCancellableCoroutine { continuation ->
            fun network(error: IOException): LearningFailure =
                LearningFailure(
                    "network",
                    if (error is InterruptedIOException) "网络有点慢，请稍后再试" else "网络连不上，请检查网络后再试",
                ).apply { initCause(error) }
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        continuation.resumeWithException(network(e))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        val wire = try {
                            // use reads the body completely and closes the response before
                            // resuming, so callers never hold an open body.
                            response.use {
                                val text = it.body?.string().orEmpty()
                                // A parse error or a JSON null body yields raw = null instead of
                                // an exception; requestEncoded then decides what that means.
                                val raw = runCatching { JsonParser.parseString(text) }
                                    .getOrNull()
                                    ?.takeUnless { parsed -> parsed.isJsonNull }
                                WireResponse(it.code, it.isSuccessful, raw)
                            }
                        } catch (error: IOException) {
                            // return keeps the continuation from being resumed a second time
                            // below.
                            continuation.resumeWithException(network(error))
                            return
                        }
                        continuation.resume(wire)
                    }
                },
            )
        }

    companion object {
        /**
         * Sent on every API request as the x-bt-client-capabilities header, and also as a query
         * parameter on the bookshelf and lesson-list paths.
         */
        const val CLIENT_CAPABILITIES = "obteno_v3"

        private fun identifier(body: JsonObject?, key: String, pattern: Regex): String? =
            (body?.get(key) as? JsonPrimitive)
                ?.takeIf { it.isString || it.isNumber }
                ?.asString
                ?.takeIf { it.length <= 80 && pattern.matches(it) }

        private fun amount(body: JsonObject?, key: String): Double? =
            (body?.get(key) as? JsonPrimitive)
                ?.takeIf { it.isNumber }
                ?.asDouble
                ?.takeIf { !it.isInfinite() && !it.isNaN() }

        private fun hex(byte: Byte): CharSequence = String.format(Locale.ROOT, "%02x", byte)
    }
}
