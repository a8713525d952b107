/*
 * Turns lesson and fallback vocabulary into MemoryWord entries, plans a quiz session from them,
 * and supplies the helpers that session uses. wordsFromLesson looks up each word's first example
 * sentence through hasPhrase and wordKey and decides whether a cloze question is possible.
 * planWords builds WordItem lists in one of three ways: due cards, a quick random mix, or new
 * words followed by review drills whose kind comes from reviewWordKind. wordOptions picks the
 * answer choices, and questionCopy gives each question kind its title and prompt.
 */
package com.dalrenex.talk.core.words

import com.dalrenex.talk.core.Lesson
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.string
import java.time.LocalDate
import java.util.regex.Pattern
import kotlin.random.Random

/**
 * Covers Unicode separators and the byte-order mark as well as ordinary whitespace, so pasted text
 * collapses to single spaces.
 */
private val reviewWhitespace = Regex("[\\s\\p{Z}\\uFEFF]+")

/** 备用词表：懒加载，转换成 MemoryWord。 */
val h5FallbackWords: List<MemoryWord> by lazy {
    // Reads each JSON node as an object and takes its en, zh, type and lessonId fields; the
    // picture URL and the pictureOk flag are both derived from en and type.
    WordResources.fallback.asJsonArray.map { node ->
        val word = node.asJsonObject
        val en = word.string("en")
        val type = word.string("type")
        MemoryWord(
            en = en,
            zh = word.string("zh"),
            type = type,
            lessonId = word.int("lessonId"),
            picture = WordPictures.url(en, type),
            pictureOk = WordPictures.quiz(en, type) != null,
        )
    }
}

/** 干扰词只防明显重复：同 key、同义、同图都不能进同一轮；连同本词最多 4 个。 */
fun wordOptions(
    w: MemoryWord,
    bank: List<MemoryWord>,
    fallback: List<MemoryWord> = emptyList(),
    need: (MemoryWord) -> Boolean = { true },
    random: Random = Random.Default,
): List<MemoryWord> {
    // Starting with the target word means each candidate is checked against it too, so a choice
    // can never repeat the answer's key or meaning.
    val picked = mutableListOf(w)
    val classMates = bank.filter { it.lessonId == w.lessonId }

    // Pools are tried in order: same lesson, then the whole bank, then fallback. A word found in a
    // later pool is rejected by the key check, and if every pool runs out, fewer than 4 options
    // are returned.
    for (pool in listOf(classMates, bank, fallback)) for (c in pool.shuffled(random)) {
        // The picture clash only counts when the candidate has a picture, so two words that both
        // have a null picture can share a round.
        if (picked.size >= 4 || !need(c) || picked.any { it.key == c.key || it.zh == c.zh || c.picture != null && it.picture == c.picture }) continue
        picked += c
    }
    return picked.shuffled(random)
}

/** 匹配以该词开头的整词（忽略大小写）。 */
fun wordPattern(en: String) =
    Regex("\\b(${Pattern.quote(en)}\\w*)", RegexOption.IGNORE_CASE)

/** 词（或加 s / es）是否按词边界出现在文本中。 */
private fun hasPhrase(text: String, phrase: String): Boolean {
    val pattern = " ${wordKey(text)} "
    val needle = wordKey(phrase)
    return listOf(needle, "${needle}s", "${needle}es").any { pattern.contains(" $it ") }
}

/** 把课时里的单词展开成词本：找出每个词所在的页和例句，并判断能否出填空题。 */
fun wordsFromLesson(lesson: Lesson): WordBook {
    // The level is the first run of digits, so "L3" gives 3. If there are no digits, or the number
    // is too large for an Int, the level defaults to 1.
    val match = "\\d+".toRegex().find(lesson.level)
    val wordLevel = match?.value?.toIntOrNull() ?: 1
    val words = lesson.words.filter { it.zh.isNotBlank() }

    return WordBook(
        id = lesson.id, title = lesson.title, level = wordLevel, words = words.map { source ->
            val pattern = wordPattern(source.en)

            val lineId = lesson.pages.firstOrNull { page -> page.sentences.any { line -> hasPhrase(line.en, source.en) } }
            val line = lineId?.sentences?.firstOrNull { line -> hasPhrase(line.en, source.en) }

            MemoryWord(
                en = source.en,
                zh = source.zh,
                type = source.type,
                audio = source.audio,
                meaningAudio = source.meaningAudio,
                lessonId = lesson.id,
                level = wordLevel,
                picture = WordPictures.url(source.en, source.type),
                pictureOk = WordPictures.quiz(source.en, source.type) != null,
                example = line,
                // 去掉这个词后句子里还剩字母，才适合挖空
                clozeOk = line != null && line.en.replaceFirst(pattern, "").contains(Regex("[a-z]", RegexOption.IGNORE_CASE)),
                book = lesson.title,
                pageNo = lineId?.let { lesson.pages.indexOf(it) + 1 },
                pageImage = lineId?.image,
            )
        },
    )
}

/** 首次学会后的记忆：box 为 1；mastered 为 true 时 7 天后复习，否则次日复习。 */
fun learnedMirror(w: MemoryWord, mastered: Boolean, today: LocalDate = LocalDate.now(), updatedAt: Long = System.currentTimeMillis()): WordMemory {
    // A mastered word is due in 7 days, otherwise the next day.
    val next = today.plusDays(if (mastered) 7L else 1L)
    return WordMemory(
        keyword = w.en,
        lessonId = w.lessonId,
        box = 1,
        check = mastered,
        due = next.toString(),
        at = updatedAt,
    )
}

/** 按开始方式、词池、记忆和策略排出一场单词题。 */
fun planWords(
    start: WordStart,
    bank: List<MemoryWord>,
    memory: Map<String, WordMemory>,
    policy: WordPolicy = WordPolicy(),
    random: Random = Random.Default,
): List<WordItem> {
    // 到期复习：每张复习卡片一道题。
    if (start.mode == WordMode.DUE) return start.cards.map { card ->
            WordItem(card.word, mutableListOf(card.kind), card = card)
        }

    // 快速学习：随机 12 个不重复的词，按位置轮换四种题型。
    if (start.mode == WordMode.QUICK) {
        // Words are made unique by key across all books. If fewer than 12 remain, all of them are
        // used. The kind cycles by index % 4, so index 5 lands on slot 1: WORD_PICTURE, or
        // WORD_MEANING when the word has no picture.
        val quick = start.books.flatMap { it.words }.distinctBy { it.key }
            .shuffled(random).take(12).mapIndexed { index, word ->
                val kind = listOf(WordKind.LISTEN_WORD, if (word.canPicture) WordKind.WORD_PICTURE else WordKind.WORD_MEANING,
                    WordKind.WORD_MEANING, if (word.canCloze) WordKind.CLOZE else WordKind.LISTEN_WORD)[index % 4]
                WordItem(word, mutableListOf(kind), quick = true)
            }
        return quick
    }

    // 策略限定了当前这本书时，只用关键词里的词。
    val book = start.book
    // Scope applies only when the policy's lessonId is non-zero and equals the current book's id.
    // Keywords are split on ASCII or full-width commas and normalised with wordKey so they compare
    // with MemoryWord keys.
    val scope = if (policy.lessonId != 0 && book != null && policy.lessonId == book.id)
        policy.keywords.split("[,，]+".toRegex())
            .map(::wordKey).filter { !it.isBlank() }
    else emptyList()

    val words = book?.words ?: bank

    val candidates = words.filter { scope.isEmpty() || it.key in scope }
    // Any scoped keyword missing from the candidates throws IllegalArgumentException.
    require(scope.all { key -> candidates.any { it.key == key } }) {
        "流程限定的单词不在当前词池中，请联系老师调整流程"
    }

    // 新词按策略步骤出题，剩余名额随机补已学过的词做复习。
    val learned = candidates.filter { memory[it.key]?.box?.let { b -> b < 1 } ?: true }.take(policy.size)
    // A word with no memory entry, or a box below 1, counts as new; at most policy.size new words
    // are taken, and any step name not listed maps to SPELL.
    return learned.map { word ->
        val steps = policy.steps.map { step ->
            when (step) {
                "words_card" -> WordKind.LEARN
                "words_listen" -> WordKind.LISTEN
                "words_see" -> if (word.canPicture) WordKind.WORD_PICTURE else WordKind.WORD_MEANING
                else -> WordKind.SPELL
            }
        }
        WordItem(word, steps.toMutableList(), true)
    } + candidates.filter { (memory[it.key]?.box ?: 0) >= 1 }.shuffled(random)
        .take((policy.size - learned.size).coerceAtLeast(0)).map { word ->
            val saved = memory[word.key]!!
            // Review drills fill the remaining slots. For example, with a size of 8 and 5 new
            // words, up to 3 reviews are added.
            WordItem(word, mutableListOf(reviewWordKind(word, saved.box)), drill = true)
        }
}

/** 每种题型的标题和提示语。 */
fun questionCopy(kind: WordKind, w: MemoryWord): Pair<String, String> {
    // Kinds not listed, such as LEARN or LISTEN, get an empty title and prompt.
    return when (kind) {
        WordKind.LISTEN_PICTURE -> "听音选图" to "听发音，选出对应的图片"
        WordKind.LISTEN_WORD -> "听音选词" to "听发音，选出你听到的单词"
        WordKind.WORD_PICTURE -> "看词选图" to "这个单词是哪张图？"
        WordKind.WORD_MEANING -> "看词选义" to "这个词是什么意思？"
        WordKind.CLOZE -> "句子填空" to "绘本里这句话缺了哪个词？"
        WordKind.SPELL -> "单词拼写" to "「${w.zh}」用英语怎么拼？"
        else -> "" to ""
    }
}

/** 按掌握度 box 选复习题型。 */
fun reviewWordKind(w: MemoryWord, box: Int): WordKind {
    // Question difficulty rises with box: listening at box 1 or below, recognition at 2, cloze at
    // 3 where possible, and spelling from 4 up.
    return when {
        box <= 1 -> WordKind.LISTEN_WORD
        box == 2 -> if (w.canPicture) WordKind.WORD_PICTURE else WordKind.WORD_MEANING
        box == 3 -> if (w.canCloze) WordKind.CLOZE else if (w.canPicture) WordKind.WORD_PICTURE else WordKind.WORD_MEANING
        else -> WordKind.SPELL
    }
}

/** 单词归一化：小写、统一撇号、非字母换成空格、合并空白。 */
fun wordKey(value: String): String {
    // Both apostrophe forms become one, and digits and punctuation become spaces, so "Don’t-stop!"
    // gives "don't stop".
    return value.lowercase().replace("[’']".toRegex(), "'").replace("[^a-z' ]+".toRegex(), " ").replace("\\s+".toRegex(), " ").trim()
}

/** 复习用的键：合并空白、截到 maxLength 个字符后转小写。 */
fun wordReviewKey(value: String, maxLength: Int = 80): String {
    // The length limit counts characters before lowercasing, and unlike wordKey, punctuation and
    // digits are kept.
    return reviewWhitespace.replace(value, " ").trim().take(maxLength).lowercase()
}
