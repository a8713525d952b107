/*
 * Turns a scene payload and an optional quiz payload into a Lesson. parse groups segments by page
 * into BookPage lists with images checked by imageUrl, then builds keyword Words and the ordered
 * quiz Questions. Segments carrying sourceSegments go through recordedSentences, which first tries
 * rowsFromManifest to re-cut sentences along the audio items and otherwise joins parts that share
 * one recording. alignTranslations then splits a Chinese translation repeated over a run of
 * sentences into one piece per sentence. The object holds only immutable lists and regexes, so no
 * state carries between calls.
 */
package com.dalrenex.talk.core

import java.net.URI
import v2.n_2
import v2.q_2
import v2.r
import v2.s_2
import v2.*

object LessonParser {
    // Accepted question types; a type's index here also sets the final sort order of questions,
    // and a type absent from this list never reaches Lesson.questions.
    private val order = listOf("词汇理解1", "词汇理解2", "词汇拼写", "句子听力", "句子理解1", "句子理解2")
    // Captures the text between a pair of straight or curly double quotes, e.g. a title containing
    // “apple” yields apple.
    private val quotedMeaning = Regex("[“\"]([^”\"]+)[”\"]")
    // Matches one Chinese sentence: text without end marks followed by its end marks and any
    // closing quotes, or the trailing text; e.g. A。B！C yields A。, B！ and C.
    private val chineseSentences = Regex("[^。！？!?]+(?:[。！？!?]+[”’」』\\\"']*|$)")
    private val whitespace = Regex("\\s+")

    // Throws LearningFailure when no page keeps a sentence; origin is the base that relative image
    // URLs resolve against.
    fun parse(scene: r, quiz: r?, origin: String): Lesson {
        // Per-page accumulator; overview keeps the first non-blank pageOverview seen for that
        // page.
        data class PageBuilder(val page: Int, val image: String?, val sentences: MutableList<Sentence> = ArrayList(), var overview: Remark? = null)

        // Returns null unless the named object has non-blank text, so an absent remark and an
        // empty one look the same to Lesson.
        fun remark(json: r, name: String): Remark? {
            val value = json.obj(name)
            return if (value != null && !value.string("text").isBlank()) Remark(value.string("text"), value.obj("audio")?.nullableString("url")) else null
        }

        // Linked map keeps pages in first-seen order, which after the sort below is ascending page
        // number.
        val pages = linkedMapOf<Int, PageBuilder>()
        val images = scene.arrayObjects("pageImages")
        // Sorting by page then sentenceOrder matters because sentences are appended to their page
        // in iteration order.
        scene.arrayObjects("segments").sortedWith(compareBy<r> { it.int("page") }.thenBy { it.int("sentenceOrder") }).forEach { segment ->
            val page = segment.int("page")
            val builder = pages.getOrPut(page) {
                // The first segment of a page fixes its image: its own pageImageUrl wins, else the
                // pageImages entry with the same page; a URL rejected by imageUrl falls to the
                // next source, then to null.
                PageBuilder(page, imageUrl(segment.nullableString("pageImageUrl"), origin) ?: imageUrl(images.firstOrNull { it.int("page") == page }?.nullableString("url"), origin))
            }
            val grouped = segment.arrayObjects("sourceSegments")
            // Grouped parts take the recorded path; a plain segment adds one sentence with its
            // first audio item, and a segment with neither is skipped but can still supply the
            // overview.
            if (grouped.isNotEmpty()) builder.sentences += recordedSentences(grouped, segment.arrayObjects("audioItems"), segment.string("explainText"))
            else if (segment.string("sentenceText").isNotBlank()) builder.sentences += Sentence(segment.string("sentenceText"), segment.string("explainText"), segment.arrayObjects("audioItems").firstOrNull()?.nullableString("url"), segment.nullableString("explainAudio"), strings(segment, "matchedKeywords"))
            if (builder.overview == null && segment.string("pageOverview").isNotBlank()) builder.overview = Remark(segment.string("pageOverview"), segment.obj("pageOverviewAudio")?.nullableString("url"))
        }
        // Pages without sentences are dropped even when they have an image or an overview.
        val book = pages.values.filter { it.sentences.isNotEmpty() }.map { BookPage(it.page, it.image, alignTranslations(it.sentences), it.overview) }
        if (book.isEmpty()) throw LearningFailure("lesson_empty", "这本书还没有可读内容")
        val raw = quiz?.arrayObjects("questions") ?: emptyList()
        // Each keyword collects the vocabulary questions whose keywordLookup or keyword matches it
        // case-insensitively; relation values with the prefix shown are discarded.
        val words = scene.arrayObjects("enrichedKeywords").filter { it.string("english").isNotBlank() }.map {
            val keyword = it.string("english")
            Word(keyword, it.string("chinese", it.arrayObjects("meaning").firstOrNull()?.string("meaning") ?: ""), it.arrayObjects("meaning").firstOrNull()?.string("type") ?: "", it.nullableString("audioUrl"), it.nullableString("meaningAudioUrl"), raw.filter { q -> q.string("quizQuestionType").contains("词汇") && q.string("keywordLookup", q.string("keyword")).equals(keyword, ignoreCase = true) }.map { q -> question(q, null, null) }, it.nullableString("prototype"), it.nullableString("relation")?.takeIf { v -> !v.startsWith("原型") }, it.nullableString("relationAudioUrl"))
        }
        // Flattened after alignment, so the matching below sees the final per-sentence English and
        // audio.
        val source = book.flatMap { it.sentences }
        // The first non-blank candidate text that equals a book sentence after Reading.normalize
        // picks the source; vocabulary questions not listed in order appear only under their Word.
        val questions = raw.filter { order.contains(it.string("quizQuestionType")) }.map { q ->
            // First sentence of the book that matches one of the question's source texts, in this order.
            val src = listOf(q.string("sourceSentenceText"), q.obj("assos")?.string("sentence") ?: "", (q.o("assos") as? s_2)?.i() ?: "", q.string("correctOptionText"))
                .mapNotNull { text -> source.firstOrNull { s -> text.isNotBlank() && Reading.normalize(s.en) == Reading.normalize(text) } }
                .firstOrNull()
            val type = q.string("quizQuestionType")
            // Each type prefers audio from its own payload, then falls back to the matched
            // sentence, the matching Word, or an option of any quiz question whose Chinese equals
            // the quoted part of the title.
            val audio = when (type) {
                "句子理解2" -> q.obj("sourceSentenceTranslationAudio")?.nullableString("url") ?: src?.explainAudio
                "词汇理解1" -> q.obj("titleChineseAudio")?.nullableString("url") ?: words.firstOrNull { it.en.equals(q.string("keywordLookup"), ignoreCase = true) }?.audio
                "词汇理解2", "词汇拼写" -> optionMeaningAudio(q.string("titleChinese").ifBlank { q.string("promptTitle") }, raw)
                else -> q.obj("sourceSentenceAudio")?.nullableString("url") ?: src?.audio
            }
            // The first vocabulary type gets "teacher" only when it has titleChineseAudio, else
            // "morgan" like every type outside the three listed; those three always get "teacher".
            question(q, audio, src?.en).copy(who = when {
                type == "词汇理解1" && q.obj("titleChineseAudio")?.nullableString("url") != null -> "teacher"
                type !in setOf("词汇理解2", "词汇拼写", "句子理解2") -> "morgan"
                else -> "teacher"
            })
        }.filter { it.options.any { o -> o.ok } && (it.type != "句子听力" || it.audio != null) }.sortedBy { order.indexOf(it.type) }
        // groupId is dropped when it is a q_2; the cover is the accepted coverUrl, else the first
        // page that has an image.
        return Lesson(scene.int("lessonId"), scene.string("title", scene.string("lessonDisplayName", scene.string("materialTitle"))), scene.string("levelName", scene.string("groupName")), scene.o("groupId")?.takeUnless { it is q_2 }?.d(), imageUrl(scene.nullableString("coverUrl"), origin) ?: book.firstOrNull { it.image != null }?.image, book, words, questions, remark(scene, "openingRemark"), remark(scene, "closingRemark"))
    }

    // Builds the sentences of a segment and joins consecutive parts that share one recording.
    private fun recordedSentences(grouped: List<r>, audios: List<r>, explanation: String): List<Sentence> {
        // Parts with blank text are removed first, so indices here need not line up with the raw
        // sourceSegments.
        val base = grouped.filter { it.string("text").isNotBlank() }.map { Sentence(it.string("text"), it.string("explainText"), it.nullableString("audioUrl"), it.nullableString("explainAudio"), strings(it, "keywords")) }
        val exp = space(explanation)
        // The manifest rebuild is tried only when audio items exist and do not already match the
        // parts one to one by space-normalised text.
        if (audios.isNotEmpty() && !(base.size == audios.size && base.indices.all { space(base[it].en) == space(audios[it].string("inputText")) })) {
            val rebuilt = rowsFromManifest(base, audios, exp)
            if (rebuilt != null) return rebuilt
        }
        // Nothing to join with fewer than two parts or when every part has its own recording.
        if (base.size < 2 || base.all { s -> s.audio != null }) return base
        if (audios.isEmpty()) return base
        // The explanation repeats the translations of the recorded sentences only.
        val ambiguous = exp.isNotBlank() && base.filter { it.audio != null }.joinToString("") { whitespace.replace(it.zh, "") } == whitespace.replace(exp, "")
        val result = mutableListOf<Sentence>()
        var index = 0
        while (index < base.size) {
            var item = base[index]
            // Manifest text of the one audio item whose url equals this part's audio; null when
            // the part has no audio or the url occurs zero or several times, which disables
            // joining.
            val added = item.audio?.let { a -> audios.singleOrNull { it.string("url") == a }?.string("inputText")?.let { space(it) } }
            var joined = space(item.en)
            var next = index + 1
            while (added != null && added.startsWith("$joined ") && next < base.size) {
                // A following part with its own recording ends the run unjoined.
                if (base[next].audio != null) break
                joined = "$joined ${space(base[next].en)}"
                if (joined != added) {
                    next++
                    continue
                }
                val group = base.subList(index, next + 1)
                // Followers whose translation is just the explanation copy are left out so they
                // don't count as a second meaning.
                val kept = group.filter { !(it !== item && it.explainAudio == null && ambiguous && space(it.zh) == exp) }
                // Joins only with at most one distinct non-empty translation and one explain
                // audio; otherwise the first part is emitted alone and the others are visited
                // next.
                if (kept.map { space(it.zh) }.filter { it.isNotEmpty() }.distinct().size <= 1 && group.mapNotNull { it.explainAudio }.distinct().size <= 1) {
                    item = item.copy(en = joined, zh = kept.firstOrNull { it.zh.isNotBlank() }?.zh ?: "", explainAudio = group.firstNotNullOfOrNull { it.explainAudio }, kw = group.flatMap { it.kw }.distinct())
                    // index lands on the last joined part; the increment below moves past it.
                    index = next
                }
                // The inner loop stops after the first exact match, joined or not.
                break
            }
            result += item
            index++
        }
        return result
    }

    // Rebuilds one sentence per audio item when the segments' English equals the manifest's text.
    private fun rowsFromManifest(sentences: List<Sentence>, audios: List<r>, explanation: String): List<Sentence>? {
        // Blank inputText or url, duplicate urls, or parts whose space-joined English differs from
        // the manifest's each reject the rebuild with null.
        val texts = audios.map { space(it.string("inputText")) }
        val urls = audios.map { it.string("url") }
        if (texts.any { it.isBlank() }) return null
        if (urls.any { it.isBlank() }) return null
        if (urls.distinct().size != urls.size || sentences.joinToString(" ") { space(it.en) } != texts.joinToString(" ")) return null
        // One slot per audio item, filled by parts carrying that item's url; a part with no
        // explain audio whose translation is empty or the whole explanation adds nothing.
        val translations = MutableList(texts.size) { "" }
        val explainAudios = MutableList<String?>(texts.size) { null }
        for (sentence in sentences) {
            val index = urls.indexOf(sentence.audio)
            if (sentence.audio != null && index < 0) return null
            val zh = space(sentence.zh)
            if (sentence.explainAudio == null && (zh.isEmpty() || zh == explanation)) continue
            // Merges only without conflicting with the slot; any conflict, or an unrecorded part
            // still carrying its own translation or explain audio, returns null.
            if (index >= 0 && (translations[index].isEmpty() || zh.isEmpty() || translations[index] == zh) && (explainAudios[index] == null || sentence.explainAudio == null || explainAudios[index] == sentence.explainAudio)) {
                if (zh.isNotEmpty()) translations[index] = zh
                if (sentence.explainAudio != null) explainAudios[index] = sentence.explainAudio
                continue
            }
            return null
        }
        // Unless the slots are all filled and spell out the explanation, the explanation is split
        // by chineseSentences and must give one piece per item, agreeing with filled slots; e.g.
        // A。B。 over two items gives A。 and B。.
        if (!(translations.all { it.isNotBlank() } && whitespace.replace(translations.joinToString(""), "") == whitespace.replace(explanation, ""))) {
            val parts = chineseSentences.findAll(explanation).map { space(it.value) }.toList()
            if (parts.size != audios.size) return null
            if (!translations.indices.all { translations[it].isEmpty() || translations[it] == parts[it] }) return null
            for (index in parts.indices) translations[index] = parts[index]
        }
        var offset = 0
        val ranges = texts.map { text ->
            val range = offset until text.length + offset
            offset += text.length + 1
            range
        }
        val keywords = texts.map { LinkedHashSet<String>() }
        var start = 0
        // Walks the parts over the same joined string; each keyword goes to the first overlapping
        // item holding it as a whole normalised word, else the last overlapping item.
        for (sentence in sentences) {
            val end = space(sentence.en).length + start
            val overlapping = ranges.indices.filter { ranges[it].first < end && ranges[it].last >= start }
            // A part that covers no item's range rejects the rebuild.
            if (overlapping.isEmpty()) return null
            for (keyword in sentence.kw) {
                val target = overlapping.firstOrNull { " ${Reading.normalize(texts[it])} ".contains(" ${Reading.normalize(keyword)} ") } ?: overlapping.last()
                keywords[target].add(keyword)
            }
            start = end + 1
        }
        return texts.mapIndexed { index, text -> Sentence(text, translations[index], urls[index], explainAudios[index], keywords[index].toList()) }
    }

    // Runs of consecutive sentences sharing a non-blank, whitespace-collapsed translation get one
    // piece each when it splits into exactly the run's length; e.g. three sentences sharing A。B。C。
    // become A。, B。, C。, any other run stays unchanged.
    fun alignTranslations(sentences: List<Sentence>): List<Sentence> {
        fun key(sentence: Sentence) = sentence.zh.trim().replace(Regex("\\s+"), " ")

        val values = sentences.toMutableList(); var run = 0
        while (run < values.size) {
            val key = key(values[run]); var next = run + 1
            while (key.isNotBlank() && next < values.size && key(values[next]) == key) next++
            if (next - run > 1) chineseSentences.findAll(key).map { it.value.trim() }.filter { it.isNotBlank() }.toList()
                .takeIf { it.size == next - run }?.forEachIndexed { index, text -> values[run + index] = values[run + index].copy(zh = text) }
            run = next
        }
        return values
    }

    // Trims, then collapses each whitespace run to one space.
    private fun space(value: String) = whitespace.replace(value.trim(), " ")

    // Resolves value against origin and keeps only http or https URLs under the materials path
    // without .. segments; any exception, such as a malformed URI, becomes null through
    // runCatching.
    fun imageUrl(value: String?, origin: String): String? = value?.takeIf { it.isNotBlank() }?.runCatching {
        val uri = URI(origin).resolve(this)
        val path = uri.path
        if (uri.scheme !in setOf("http", "https") || !path.startsWith("/materials/ai-reader-v1/")) return@runCatching null
        if (path.split("/").any { it == ".." }) return@runCatching null
        val raw = uri.toASCIIString()
        // Styled images point to a compressed variant with a .jpg extension kept before any query;
        // e.g. /page-image-styles/a/p1.png?v=2 becomes
        // /page-image-styles-compressed/w720-q80/a/p1.jpg?v=2.
        if ("/page-image-styles/" in raw) {
            raw.replace("/page-image-styles/", "/page-image-styles-compressed/w720-q80/").replace(Regex("\\.[^/.?]+(?=\\?|$)"), ".jpg")
        } else raw
    }?.getOrNull()

    // Scans options of every question in order and returns the first audioChinese url whose
    // trimmed Chinese equals the quoted meaning; null without quotes or a match.
    internal fun optionMeaningAudio(title: String, questions: List<r>): String? {
        val value = quotedMeaning.find(title)?.groupValues?.get(1) ?: return null
        for (q in questions) {
            for (option in q.arrayObjects("answerOptions")) {
                if (option.string("textChinese").trim() == value) {
                    val url = option.obj("audioChinese")?.nullableString("url")
                    if (url != null) return url
                }
            }
        }
        return null
    }

    private fun question(q: r, audio: String?, source: String?): Question {
        val type = q.string("quizQuestionType")
        // Meaning types show Chinese option text and others English; either falls back to the
        // plain text field when blank.
        val meaning = "文章理解|词汇理解1|句子理解1".toRegex().containsMatchIn(type)
        val options = q.arrayObjects("answerOptions").map { o ->
            val text = (if (meaning) o.string("textChinese") else o.string("textEnglish")).ifBlank { o.string("text") }
            // An option is correct when its id equals correctOptionId; parse later drops questions
            // with no correct option.
            Option(o.string("id"), text, o.string("textChinese"), o.string("id") == q.string("correctOptionId"))
        }
        return Question(q.string("id"), type, q.string("titleChinese", q.string("promptTitle")).ifBlank { q.string("titleEnglish") }, options, audio, hint = q.string("hintChinese"), explain = q.string("explanationChinese"), keyword = q.string("keywordLookup", q.string("keyword")), sent = source, q = q.nullableString("titleEnglish"), qzh = q.nullableString("titleChinese") ?: q.nullableString("promptTitle"))
    }

    // Keeps the s_2 elements of the named n_2 value via e() and i(), skipping others; any other
    // value gives an empty list.
    private fun strings(o: r, name: String): List<String> = (o.o(name) as? n_2)?.e()?.mapNotNull { (it as? s_2)?.i() } ?: emptyList()
}
