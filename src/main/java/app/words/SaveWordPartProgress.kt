/*
 * Records that a word's parts were opened, then shows those parts. Once a family and a word are
 * present, save shows the parts whether or not progress gets written, but it writes progress only
 * while the feature's epoch is still the current session. bumpProgress first saves the word to the
 * "parts" list. It then builds a per-word progress record in either the demo scope or the
 * signed-in user's id scope and saves it.
 */
package app.words

import M0.*
import v2.*

import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.words.WordFamily
import com.dalrenex.talk.core.words.WordPart
import com.dalrenex.talk.core.words.WordVocabulary
import java.util.regex.Pattern

/**
 * Records the opened word in the "parts" progress of the active user (or the demo scope) while the
 * session is still current, then shows the word's parts.
 */
internal class SaveWordPartProgress(
    private val family: WordFamily?,
    private val word: String?,
    private val feature: WordsFeature,
    private val part: WordPart,
) {
    suspend fun save() {
        if (family == null) return
        val w = word ?: return
        if (!feature.isCurrentSession(feature.epoch)) {
            feature.showParts(part, w); return
        }
        bumpProgress(w)
        feature.showParts(part, w)
    }

    private suspend fun bumpProgress(w: String) {
        val feature = this.feature
        val ui = feature.host
        val completed = listOf(WordVocabulary.show(w))
        ui.saveProgressList("parts", completed)

        val vm = ui.viewModel
        val demo = vm.stateHolder.value.demo
        val scope = if (demo) {
            "demo"
        } else {
            // Without an account, user or user id, this returns after the list save, so no
            // per-word record is written.
            val u = vm.accountSession.account?.user ?: return
            u.id ?: return
        }
        // Progress keys only keep word characters, dots and dashes.
        val key = "parts:" + Pattern.compile("[^\\w.-]").matcher(Reading.normalize(w)).replaceAll("_")
        val current = vm.localStore.progress(scope)
        val existing = current.obj(key) ?: v2.r()
        val now = System.currentTimeMillis()
        val data = (existing.obj("data") ?: v2.r()).a()
        data.m("title", WordVocabulary.show(w))
        data.l("lastAt", now)
        // Attempts go up by one from the stored count, passed is always false, and completedAt
        // uses the same timestamp as lastAt.
        val record = ProgressRecord(
            key = key,
            lessonId = existing.o("lessonId")?.takeUnless { it is v2.q_2 }?.d(),
            passed = false,
            stars = existing.int("stars"),
            attempts = existing.int("attempts") + 1,
            data = data,
            completedAt = now,
        )
        vm.saveProgress(scope, record, true)
    }
}
