/*
 * Loads the grammar map in a coroutine tied to a session token from beginSession. The config comes
 * from the server when a base URL is set, and otherwise from the bundled file on the IO
 * dispatcher. Cloud audio for the revision is then fetched, and nodes, extras and state "map" are
 * published. Any exception goes to onError with the token.
 */
package app.grammar

import com.dalrenex.talk.core.grammar.GrammarMap
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import v2.*
import kotlinx.coroutines.withContext

/** Opens the grammar map: a new session that loads it (state "loading", then "map" or "error"). */
fun GrammarController.load() {
    val token = beginSession()
    scope.launch { loadMap(token) }
}

private suspend fun GrammarController.loadMap(token: Long) {
    try {
        // Without a base URL the bundled map is used.
        val mapDocument =
            if (host.baseUrl() != null) {
                val full = sendSpec("/api/ai-learning/grammar-content", null)
                val word = full.f()
                (obj(word, "config") ?: error("说对句子暂时打不开"))
                    .also {
                        // The token is checked after each suspension and before shared fields are
                        // written.
                        ensureActive(token)
                        // An empty audioRevision falls back to version.
                        this.version = string(word, "version")
                        this.audioRevision =
                            string(word, "audioRevision").ifEmpty { version }
                    }
            } else {
                withContext(Dispatchers.IO) {
                    loadBundledConfig()
                }.also {
                    ensureActive(token)
                    this.version = "2663c064"
                    this.audioRevision = "2663c064"
                }
            }
        // Uses the audioRevision set in whichever branch ran above.
        val cloudAudio = withContext(Dispatchers.IO) { cloudGrammarAudio(audioRevision) }
        ensureActive(token)
        extras = cloudAudio
        nodes = GrammarMap.nodes(mapDocument)
        busy2 = true
        state = "map"
        bumpRevision()
    } catch (cause: Exception) {
        onError(cause, token)
    }
}
