/*
 * Hands out control tokens for teacher playback and tags each batch of clips with completion keys
 * that map back to an Attempt and a clip index. Both the tokens and the key map are reset when the
 * owner and session pair changes.
 */
package app.book.ui

import app.audio.Clip
import com.dalrenex.talk.core.BookTeacherLine
import N.*
import java.util.IdentityHashMap

class TeacherClipTracker {
    var controlToken: Long = 0L
    var batchCounter: Long = 0L
    val activeControl: N.h0_2 = N.d_2.O("", N.U_2.i)
    val sessionRevision: N.e0_2 = N.d_2.M(0)
    var sessionKey = ""
    val identityCache: IdentityHashMap<Any, Any> = IdentityHashMap<Any, Any>()
    val finishedClips = LinkedHashMap<String, Pair<Attempt, Int>>()

    fun nextControlToken(control: String): Long {
        activeControl.value = control
        controlToken += 1L
        return controlToken
    }

    /**
     * Only the newest token clears activeControl. A release that comes after a later
     * nextControlToken or setSession is ignored.
     */
    fun releaseControl(token: Long) {
        if (token == controlToken) activeControl.value = ""
    }

    fun setSession(owner: String, session: String) {
        val next = owner + "|" + session
        if (this.sessionKey == next) return
        this.sessionKey = next
        identityCache.clear()
        finishedClips.clear()
        controlToken += 1L
        activeControl.value = ""
        sessionRevision.i(sessionRevision.h() + 1)
    }

    fun tagClips(line: BookTeacherLine, clips: List<Clip>): List<Clip> {
        if (clips.isEmpty()) return clips
        val attempt = Attempt(line, clips.size)
        // setSession does not reset batchCounter, so keys from an earlier session are not
        // repeated. An empty list returns before any batch number is taken.
        val batch = ++batchCounter
        return clips.mapIndexed { index, clip ->
            val key = "teacher-finished:$batch:$index"
            finishedClips[key] = Pair(attempt, index)
            clip.copy(completionKey = key)
        }
    }
}
