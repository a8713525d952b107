/*
 * Picks review questions for book pages and builds word and page quizzes from lesson data.
 * Randomness comes only through a `draw` function returning numbers in [0, 1), so callers can pass
 * fixed values and get repeatable results. The `Random` overloads wrap a generator into such a
 * function. `shuffle` orders items by one draw each. `pageQuestions` ties sentence questions to
 * pages. `wordQuiz` chooses a picture, bank or listening quiz from the lesson level and
 * `quizTotal`. `newWord` picks the next word to teach, and `pageQuiz` turns a review question into
 * a quiz.
 */
package com.dalrenex.talk.core

import com.dalrenex.talk.core.ui.H5LearningTranslation
import com.dalrenex.talk.core.words.WordPictures
import kotlin.random.Random

object BookPractice {
    /**
     * Each overload calls `nextDouble` once for each draw the lambda version makes.
     */
    fun pageQuestions(lesson: Lesson, random: Random = Random.Default): Map<Int, Question> =
        pageQuestions(lesson) { random.nextDouble() }

    fun wordQuiz(s: BookState, word: Word, random: Random = Random.Default): BookWordQuiz =
        wordQuiz(s, word) { random.nextDouble() }

    /** The draws of wordQuiz and pageQuestions: one number in [0, 1) from the given random. */
    @JvmStatic
    fun nextRandom(random: Random): Double = random.nextDouble()

    @JvmStatic
    fun nextPageRandom(random: Random): Double = random.nextDouble()

    fun pageQuestions(lesson: Lesson, draw: () -> Double): Map<Int, Question> {
        // Levels 1 and 2 get two page questions and higher levels get three.
        val targetCount = if (H5LearningTranslation.levelNo(lesson.level) <= 2) 2 else 3
        val preferred = setOf("句子听力", "句子理解1", "句子理解2")
        // Pair each sentence question with the 1-based page whose sentence it asks about.
        val pageQuestions = lesson.review
            .filter { it.type in preferred }
            .mapNotNull { q ->
                lesson.pages.indexOfFirst { p ->
                    p.sentences.any { s ->
                        val sentence = Reading.normalize(s.en)
                        // Blank sentences are skipped, because an empty normalized string would be
                        // contained in every title. A page matches when one of its sentences
                        // equals the question's sentence, shares a non-blank audio, appears in the
                        // title, or equals a correct option. Questions with no matching page are
                        // dropped, and matched ones get a 1-based page number.
                        sentence.isNotBlank() && (
                            q.sent?.let { Reading.normalize(it) } == sentence ||
                                (q.audio?.isNotBlank() == true && q.audio == s.audio) ||
                                Reading.normalize(q.title).contains(sentence) ||
                                q.options.any { it.ok && Reading.normalize(it.text) == sentence }
                            )
                    }
                }.takeIf { it >= 0 }?.plus(1)?.let { page -> page to q }
            }
            .let { questions -> shuffle(questions, draw) }
        // Keyed by page, so each page gets at most one question.
        val picked = linkedMapOf<Int, Question>()
        val usedTypes = mutableSetOf<String>()
        // First pass keeps one question per type, second pass fills the remaining slots.
        listOf(true, false).forEach { onePerType ->
            for ((page, q) in pageQuestions) {
                // With a target of 3 and shuffled pairs (1,A,type x), (2,B,type x), (3,C,type y),
                // the first pass takes 1:A and 3:C and the second pass adds 2:B.
                if (picked.size >= targetCount) break
                // In the second pass, pairs already taken in the first pass are skipped here, and
                // an equal question is never used twice.
                if (page in picked || q in picked.values) continue
                if (onePerType && q.type in usedTypes) continue
                picked[page] = q
                usedTypes += q.type
            }
        }
        // The result is ordered by page number, not by draw order.
        return picked.toSortedMap()
    }

    fun wordQuiz(s: BookState, word: Word, draw: () -> Double): BookWordQuiz {
        val level = H5LearningTranslation.levelNo(s.lesson.level)
        val image = WordPictures.quiz(word.en, word.type)
        // Distractors must have a picture that differs from the target's, so no two options show
        // the same image.
        val distractors = shuffle(
            s.lesson.words
                .filter { it.en != word.en && WordPictures.quiz(it.en, it.type) != null && WordPictures.quiz(it.en, it.type) != image },
            draw
        ).take(2)
        // At levels 3 and 4 the picture quiz is used only on an even `quizTotal`. For example,
        // level 3 with `quizTotal` 5 falls through to the bank quiz.
        if (image != null && distractors.size == 2 && level <= 4 && (level <= 2 || s.quizTotal % 2 == 0)) {
            val candidates = listOf(word) + distractors
            // The `!!` holds because distractors were filtered for non-null pictures and the
            // target's image was checked above.
            val pictures = candidates.associateBy({ it.en }) { WordPictures.quiz(it.en, it.type)!! }
            // At levels 1 and 2, odd counts give a listening picture quiz with the word text
            // hidden.
            val listening = level <= 2 && s.quizTotal % 2 == 1
            return BookWordQuiz(
                Question(
                    id = "native-word-img-${word.en}",
                    type = "word2pic",
                    qzh = if (listening) "听发音，选出对应的图片" else "这个单词是哪张图？",
                    options = shuffle(candidates, draw).map {
                        Option(it.en, it.en, ok = it.en == word.en)
                    },
                    audio = word.audio,
                    title = "${word.en} 是「${word.zh}」",
                    keyword = word.en
                ),
                pictures = pictures,
                text = if (listening) null else word.en, kind = "word2pic", listen = listening, audioWho = "morgan"
            )
        }
        // `findQuiz` only returns questions that have a correct option, so the `first { it.ok }`
        // below cannot fail.
        val bank = when {
            level >= 5 -> word.findQuiz("词汇拼写") ?: word.findQuiz("词汇理解2")
            level >= 3 -> word.findQuiz("词汇理解2")
            else -> null
        }
        if (bank != null) {
            val prompt = when {
                s.teacherLanguage == "zh" -> bank.qzh?.takeIf { it.isNotBlank() } ?: bank.q?.takeIf { it.isNotBlank() } ?: bank.title
                else -> bank.q?.takeIf { it.isNotBlank() } ?: bank.qzh?.takeIf { it.isNotBlank() } ?: bank.title
            }
            val correct = bank.options.first { it.ok }.text
            // The first four options are used if they include the correct text; otherwise three
            // wrong options plus the correct one are used. After shuffling, each option takes its
            // id from the bank option with the same text, and `ok` is set by text equality.
            return BookWordQuiz(
                bank.copy(
                    qzh = prompt,
                    options = shuffle(bank.options.take(4).takeIf { opts -> opts.any { it.text == correct } } ?: (bank.options.filter { it.text != correct }.take(3) + bank.options.first { it.ok }), draw).map { option ->
                        val source = bank.options.first { it.text == option.text }
                        option.copy(id = source.id, ok = option.text == correct)
                    },
                    audio = null,
                    who = "none",
                    keyword = word.en
                ),
                kind = "bank", prompt = prompt, bankQ = bank
            )
        }
        // This fallback listening quiz offers up to two other lesson words, and fewer if the
        // lesson is small.
        val choices = shuffle(s.lesson.words.filter { it.en != word.en }.map { it.en }, draw).take(2)
        val answer = "native-word-listen-${word.en}"
        return BookWordQuiz(
            Question(answer, "listen", "听发音，选出你听到的词", shuffle(listOf(word.en) + choices, draw).map { Option(it, it, ok = it == word.en) }, word.audio,
                explain = "听到的是 ${word.en}，意思是「${word.zh}」", keyword = word.en),
            listen = true, audioWho = "morgan", kind = "listen"
        )
    }

    /** Picks an untaught lesson word that appears on the current page, preferring the page's keywords. */
    fun newWord(s: BookState): Word? {
        // Padding with spaces lets the whole-word check below match words at the start and end of
        // the passage.
        val passage = " ${Reading.normalize(s.page.sentences.joinToString(" ") { it.en })} "
        val keywords = s.page.sentences.flatMap { it.kw }.map { it.lowercase() }.toSet()
        // The word and its "s" and "es" forms are tried.
        val words = s.lesson.words
            .filter { it.en.lowercase() !in s.taught }
            .filter { w -> listOf(w.en, "${w.en}s", "${w.en}es").any { passage.contains(" ${Reading.normalize(it)} ") } }
        // Words that are page keywords sort first; the sort is stable, so lesson order decides
        // otherwise.
        return words.sortedByDescending { it.en.lowercase() in keywords }
            .firstOrNull()
    }

    fun pageQuiz(question: Question, draw: () -> Double = { Random.nextDouble() }): BookWordQuiz {
        // Splits the title at the first full-width or ASCII colon. For example, "Fill in: apple"
        // gives prompt "Fill in" and answer "apple". Without a colon the whole title is the prompt
        // and the answer is null.
        val parsed = "^(.*?)[：:]\\s*(.+)$".toRegex().matchEntire(question.title)
        val prompt = parsed?.groupValues?.get(1) ?: question.title
        val answer = parsed?.groupValues?.get(2)
        val correctText = question.options.firstOrNull { it.ok }?.text
        return BookWordQuiz(
            question.copy(options = shuffle(question.options, draw).map { option -> option.copy(id = question.options.first { it.text == option.text }.id, ok = option.text == correctText) }),
            audioWho = question.who, kind = "review", prompt = prompt,
            text = answer, listen = question.type == "句子听力"
        )
    }

    private fun Word.findQuiz(type: String): Question? = quiz.firstOrNull { it.type == type && it.options.any(Option::ok) }

    /**
     * Uses one draw per value and sorts ascending, keeping ties in input order. Draws 0.7 and 0.2
     * on [a, b] give [b, a].
     */
    fun <T> shuffle(values: List<T>, draw: () -> Double): List<T> =
        values.map { draw() to it }.sortedBy { it.first }.map { it.second }

}
