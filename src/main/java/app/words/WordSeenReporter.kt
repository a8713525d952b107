/*
 * Compares the current vocabulary stats with the last stored snapshot to build a milestone message
 * and publishes it through milestone, which is null when nothing new was reached. It plays a
 * completion sound when a milestone exists, then stores a fresh snapshot under the host's scoped
 * key.
 */
package app.words

import M0.*
import v2.*

import androidx.compose.runtime.MutableState
import com.dalrenex.talk.core.words.VocabularyBook
import com.dalrenex.talk.core.words.WordLevel
import com.dalrenex.talk.core.words.WordVocabulary
import com.dalrenex.talk.words.WordSeen
import java.text.NumberFormat
import java.util.Locale

internal fun reportWordSeen(
    session: WordSessionModel,
    stats: VocabularyBook,
    reported: MutableState<Boolean>,
    current: MutableState<WordSeen?>,
    milestone: MutableState<WordsMilestone?>
) {
    if (reported.value) return
    val host = session.host
    if (session.chapterId != host.progressKey()) return
    val finishedId = session.finishedId
    if (finishedId == null || finishedId != session.pendingId) return
    // The flag is set only after the chapter and finished-id checks pass, so a mismatch leaves the
    // report open for a later call.
    reported.value = true
    val previous = current.value
    var result: WordsMilestone? = null
    // With no earlier snapshot no milestone is built. reached is the largest milestone or total
    // crossed; with previous.lit 90, stats.lit 120 and milestones 50, 100, 200, it is 100.
    if (previous != null) {
        // 总词数也算作最后一个里程碑
        val reached = (WordVocabulary.milestones + stats.total)
            .lastOrNull { value -> value > previous.lit && value <= stats.lit }
        val previousStars = previous.stars
        // A level counts as new when its stars exceed the stored count, with missing codes
        // counting as zero.
        val newStars = if (previousStars == null) emptyList<WordLevel>() else stats.levels.filter { it.stars > (previousStars[it.code] ?: 0) }
        if (reached != null || newStars.isNotEmpty()) {
            val nextMilestone = WordVocabulary.milestones.firstOrNull { it > stats.lit }
            val heading = if (reached != null) {
                if (reached == stats.total) "剑桥大纲词全部点亮！"
                else "点亮了 ${NumberFormat.getIntegerInstance(Locale.US).format(reached)} 个剑桥大纲词！"
            } else {
                "${newStars.last().name}拿到第 ${newStars.last().stars} 颗星！"
            }
            val count = when {
                reached == null -> ""
                reached == stats.total -> "全部"
                else -> NumberFormat.getIntegerInstance(Locale.US).format(reached)
            }
            // Star entries appear only beside a word milestone; for a star-only result the heading
            // already names the last level.
            result = WordsMilestone(
                heading = heading,
                count = count,
                allCountSuffix = reached == null,
                entries = if (reached != null) newStars.map { "${it.name}拿到第 ${it.stars} 颗星 " + "★".repeat(it.stars) } else emptyList(),
                nextGoal = when {
                    nextMilestone != null -> "下一个目标：点亮 ${NumberFormat.getIntegerInstance(Locale.US).format(nextMilestone)} 个词"
                    stats.lit < stats.total -> "还差 ${(stats.total - stats.lit).formatted()} 个就全部点亮"
                    else -> "每一个大纲词都认识了，真了不起！"
                }
            )
        }
    }
    milestone.value = result
    if (milestone.value != null && session.isCurrentSession(session.pendingId) && listOf("right", "wrong", "complete").contains("complete")) {
        host.viewModel.playFeedbackSound("complete")
    }
    // The snapshot is saved even when no milestone was found.
    val storageKey = host.storageKey()
    val seen = WordSeen(
        lit = stats.lit,
        mastered = stats.mastered,
        at = System.currentTimeMillis(),
        stars = stats.levels.associate { it.code to it.stars }
    )
    val viewModel = host.viewModel
    viewModel.store.feature(viewModel.scopedKey(storageKey), "wordSeen", v2.m_2().k(seen))
}
