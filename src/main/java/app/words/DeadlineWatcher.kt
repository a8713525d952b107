/*
 * Ties a frame-clock loop to a session's deadline; isActive also ends the loop once the calling
 * scope is cancelled.
 */
package app.words

import androidx.compose.runtime.withFrameMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

/**
 * 常驻刷新协程：每帧更新一次 [refresh]，让依赖它的界面跟着截止时间刷新；
 * 当前没有帧、帧已冻结或剩余时间到零时结束。
 */
internal suspend fun CoroutineScope.watchDeadline(session: WordSessionModel, refresh: N.f0_2) {
    while (isActive) {
        val frame = session.currentFrame() ?: return
        if (frame.frozen || frame.remainingMillis <= 0L) return
        // withFrameMillis suspends until the next frame, so this writes at most once per frame.
        withFrameMillis { refresh.value = it }
    }
}
