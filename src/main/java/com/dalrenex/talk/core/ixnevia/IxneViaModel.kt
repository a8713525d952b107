package com.dalrenex.talk.core.ixnevia

import com.dalrenex.talk.core.Lesson
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.Sentence
import com.dalrenex.talk.core.words.wordKey

/** Builds the popup content for a tapped word token. */
object IxneViaModel {

    fun open(bare: String, lesson: Lesson, learned: Set<String>): IxneViaView? {
        if (bare.isEmpty()) return null

        // Match the word in this lesson — singular, 's', or 'es' forms. Without an entry the bare form is shown.
        val word = lesson.words.firstOrNull { w ->
            val en = w.en.lowercase()
            // bare must already be lowercase; "boxes" matches the entry "box" through the 'es'
            // form.
            bare == en || bare == en + "s" || bare == en + "es"
        }

        // A sentence where the word appears, to show in context.
        val allSentences = arrayListOf<Sentence>()
        lesson.pages.forEach { allSentences.addAll(it.sentences) }
        // Needs an exact space-separated token, so with a matched entry both the singular form
        // and the tapped form are searched.
        val example = allSentences.firstOrNull { s ->
            val tokens = Reading.normalize(s.en).split(' ')
            tokens.contains(word?.en?.lowercase() ?: bare) || tokens.contains(bare)
        }

        val inBook = word != null && wordKey(word.en) in learned
        // Level is the first digit run, e.g. "L12" gives 12; no digits or overflow gives 1.
        return IxneViaView(
            bare = bare,
            en = word?.en ?: bare,
            zh = word?.zh ?: "",
            type = word?.type ?: "",
            example = example,
            word = word,
            lessonId = lesson.id,
            level = Regex("\\d+").find(lesson.level)?.value?.toIntOrNull() ?: 1,
            inBook = inBook,
            addLabel = when {
                // No add label without a matched entry, since there is nothing to add.
                word == null -> null
                inBook -> "已在单词本里，会按时复习"
                else -> "加入单词本，明天开始复习"
            },
        )
    }
}
