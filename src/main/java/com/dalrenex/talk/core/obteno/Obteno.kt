/*
 * Turns unit JSON into a PhonUnit and then builds a lesson plan for that unit, checks spoken
 * attempts and records progress. The plan comes from the enabled nodes of a flow config. From it
 * and the unit's letter groups, plan and practice build lines, reads and quizzes. evaluate and
 * wordResults turn scoring output into pass or fail results for each word. writes turns a
 * session's stats into ProgressRecords for the lesson and for the unit. Flows, spoken lines,
 * sentences, split tables and audio entries all come from the shared ObtenoResources data.
 */
package com.dalrenex.talk.core.obteno

import com.dalrenex.talk.core.Lesson
import com.dalrenex.talk.core.PracticeContext
import com.dalrenex.talk.core.PracticeEvidence
import com.dalrenex.talk.core.ProgressRecord
import com.dalrenex.talk.core.Reading
import com.dalrenex.talk.core.ReadingResult
import com.dalrenex.talk.core.Sentence
import com.dalrenex.talk.core.arrayObjects
import com.dalrenex.talk.core.boolean
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.nullableString
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.string
import com.dalrenex.talk.core.words.WordPictures
import com.dalrenex.talk.core.words.WordResources
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import kotlin.random.Random

/**
 * A stateless singleton: every member works only from its arguments and the shared resource data.
 */
object Obteno {
    /**
     * There are three numbered lessons. writes, lessonOpen and nextLesson walk this list, and a
     * unit's stars are the lowest earned across these numbers.
     */
    val lessons: List<PhonLesson> = listOf(
        PhonLesson(1, "", "听一听、跟读、看图说"),
        PhonLesson(2, "", ""),
        PhonLesson(3, "", "整组连读、读句子")
    )
    /**
     * The getter reads ObtenoResources.data on every access; nothing is cached here.
     */
    private val data: JsonObject get() = ObtenoResources.data
    /**
     * Words whose normalized text is in this set take their picture from the pics_oss base URL
     * instead of from WordPictures.
     */
    private val overrides = "can case date fan hum pop tube watch web cross tap big blow chip clean clown kit name neck quiet ride save thin whisper wide win violin vote bad thick"
        .split(' ').toSet()

    // Fallback distractors for fill-in questions, keyed by answer length.
    private val fillGroups: Map<Int, List<String>> = mapOf(
        1 to "abcdefghijklmnopqrstuvwxyz".map { it.toString() },
        2 to "".split(' '),
        3 to "".split(' ')
    )

    /**
     * Every word's image is replaced, so any imageUrl parsed from JSON is dropped. For example, a
     * normalized key of "fan" becomes baseUrl + "obteno/fan.svg".
     */
    fun pictures(u: PhonUnit): PhonUnit =
        u.copy(words = u.words.map { w ->
            val key = Reading.normalize(w.text)
            val img = if (key in overrides)
                WordResources.pics_oss.asJsonObject.string("baseUrl") + "obteno/" + key + ".svg"
            else WordPictures.url(w.text)
            w.copy(image = img)
        })

    /**
     * Accepts the unit either wrapped under "unit" or as the bare object. Values go into the
     * constructors by position, a missing wordIds array becomes an empty list, and each question
     * option is reduced to its wordId.
     */
    fun parseUnit(raw: JsonObject): PhonUnit {
        val o = raw.obj("unit") ?: raw
        return PhonUnit(
            o.string(""),
            o.string("version"),
            o.string("courseId"),
            o.int("unitNo"),
            o.string("title"),
            o.boolean("isReview"),
            o.arrayObjects("letters").map {
                PhonLetter(
                    it.string("letter"),
                    it.string("sound"),
                    it.nullableString("soundUrl"),
                    it.string("soundPosition"),
                    it.getAsJsonArray("wordIds")?.map { e -> e.asString } ?: emptyList()
                )
            },
            o.arrayObjects("words").map {
                PhonWord(
                    it.string(""),
                    it.string("text"),
                    it.string("letter"),
                    it.arrayObjects("targetSpans").map { s -> TargetSpan(s.int("start"), s.int("end")) },
                    it.nullableString("audioUrl"),
                    it.nullableString("imageUrl")
                )
            },
            o.arrayObjects("questions").map {
                PhonQuestion(
                    it.string(""),
                    it.string("wordId"),
                    it.arrayObjects("options").map { op -> op.string("wordId") }
                )
            },
            o.arrayObjects("readers").map {
                PhonReader(
                    it.string(""),
                    it.int("lessonId"),
                    it.string("title"),
                    it.string("kind")
                )
            }
        )
    }

    /**
     * Reading.practice does the scoring; its last flag is true for every mode except SENTENCE. The
     * resulting pass is passed on as allGood for the per-word results.
     */
    fun evaluate(read: PhonRead, result: ReadingResult): PhonEvaluation {
        val practice = Reading.practice(read.word.text, result.score, result.marks,
            true, read.mode != PhonReadMode.SENTENCE)
        return PhonEvaluation(practice, wordResults(read, result.marks, practice.pass))
    }

    /**
     * The context's third flag is true only for SENTENCE. The attempt is repacked into a
     * Reading.Practice, so both overloads return the same shape.
     */
    fun evaluate(read: PhonRead, evidence: PracticeEvidence): PhonEvaluation {
        val attempt = evidence.attempt(
            read.word.text,
            PracticeContext(true, true, read.mode == PhonReadMode.SENTENCE)
        )
        return PhonEvaluation(
            Reading.Practice(attempt.tokens, attempt.red, attempt.low, attempt.pass, attempt.stars),
            wordResults(read, evidence.marks, attempt.pass)
        )
    }

    /**
     * TRIPLE gives one result for the base word, which triple() always sets. Otherwise each word
     * of the group (or base, or word, when the group is empty) takes its own slice of marks in
     * order. Because && binds tighter than ||, a word passes if allGood holds, or if the mode is
     * GROUP and its slice is non-empty with no null, empty or "miss" mark. For example, allGood
     * false with a slice of ["ok","miss"] gives false.
     */
    fun wordResults(read: PhonRead, marks: List<String?>, allGood: Boolean): List<PhonWordResult> {
        if (read.mode == PhonReadMode.TRIPLE) return listOf(PhonWordResult(read.base!!, read.word.text, allGood))
        // offset moves forward by the same count used for the slice, so the next word starts where
        // this one ended.
        var offset = 0
        return read.group.ifEmpty { listOf(read.base ?: read.word) }.map { w ->
            val count = w.text.split(Regex("")).size
            val own = marks.drop(offset).take(count)
            offset += w.text.split(Regex("")).size
            PhonWordResult(
                w,
                w.text,
                allGood || read.mode == PhonReadMode.GROUP && own.isNotEmpty() &&
                    own.all { !it.isNullOrEmpty() && it != "" && it != "miss" }
            )
        }
    }

    /**
     * Same as the full overload, with no legacy completions.
     */
    fun writes(
        u: PhonUnit,
        stars: Int,
        stats: PhonStats,
        progress: Map<String, ProgressRecord>,
        pass: Boolean,
        stamp: Long = System.currentTimeMillis()
    ): List<ProgressRecord> = writes(u, stars, stats, progress, pass, stamp, emptyMap())

    /**
     * Returns only the records to store. The stars parameter also picks the lesson number through
     * lessonKey. earned starts at 1, gains 1 when at least half the reads were first tries, and
     * gains 1 more on a pass with every read a first try, capped at 3. For example, 4 reads with 2
     * first tries and a pass give 2; 4 of 4 with a pass give 3.
     */
    fun writes(
        u: PhonUnit,
        stars: Int,
        stats: PhonStats,
        progress: Map<String, ProgressRecord>,
        pass: Boolean,
        stamp: Long = System.currentTimeMillis(),
        legacy: Map<String, Int>
    ): List<ProgressRecord> {
        // With no reads there is nothing to record, and the ratio below would divide by zero.
        if (stats.reads == 0) return emptyList()
        val first = stats.firstTry.toDouble() / stats.reads >= 0.5
        var earned = minOf(3, 1 + (if (first) 1 else 0) + (if (pass && stats.firstTry == stats.reads) 1 else 0))
        val base = mapOf("words" to stats.seen.size, "reads" to stats.reads, "firstTry" to stats.firstTry)
        // Letter labels are recorded only when lesson 1 is passed.
        val sounds = if (stars == 1 && pass)
            u.letters.map { label(it.letter) } else emptyList()
        // The lesson patch adds the spoken stats and up to 40 word texts; seen ids with no
        // matching word are skipped.
        val patch = base + mapOf("spoken" to stats.spoken,
            "wordList" to stats.seen.mapNotNull { id -> u.words.firstOrNull { it.id == id }?.text }.take(40)) +
            (if (sounds.isNotEmpty()) mapOf("sounds" to sounds) else emptyMap<String, Any>())
        val out = mutableListOf<ProgressRecord>()
        // A working copy of progress, updated after each save, so the lesson record written below
        // counts in the unit checks.
        val latest = progress.toMutableMap()
        // Merges into a deep copy of the old data, so the caller's JsonObject is left as it was.
        // lastAt is set on every save, while doneAt is set only on the first completion. done
        // never reverts, stars only rise (a new count applies only when done), and attempts goes
        // up by one.
        fun save(key: String, done: Boolean, starCount: Int, data: Map<String, Any>) {
            val old = latest[key]
            val merged = (old?.data ?: JsonObject()).deepCopy()
            data.forEach { (k, v) -> merged.add(k, Gson().toJsonTree(v)) }
            merged.addProperty("lastAt", stamp)
            if (done) {
                merged.addProperty("lastDoneAt", stamp)
                if (old == null || !old.done) merged.addProperty("doneAt", stamp)
            }
            val next = ProgressRecord(
                key,
                null,
                old?.done == true || done,
                maxOf(old?.stars ?: 0, if (done) starCount else 0),
                (old?.attempts ?: 0) + 1,
                merged,
                stamp
            )
            out += next
            latest[key] = next
        }
        // Review units have no lesson records, only the unit record.
        if (!u.review) save(lessonKey(u.id, stars), pass, earned, patch)
        // The unit completes only on a pass, and then only for a review or when every lesson is
        // done. Those checks use latest, so the lesson just saved counts.
        val pool = pass && (u.review || lessons.all { lessonDone(u, it.number, latest, legacy) })
        // Lessons that have no positive stars yet fall back to this call's earned value. For
        // example, lessons at 3 and 2 stars plus one unscored lesson, with earned 3, give 2.
        if (!u.review) {
            // The unit's stars are the lowest earned among its lessons.
            earned = lessons.minOf { lesson ->
                latest[lessonKey(u.id, lesson.number)]?.stars?.takeIf { it > 0 } ?: earned
            }
        }
        // Review units always write the unit record with the full patch. Other units write it only
        // once pool holds, and then with just the base counts.
        if (u.review || pool) save(key(u.id), pool, earned, if (u.review) patch else base)
        return out
    }

    /**
     * Walks the enabled flow nodes in order, under "config" when present, and appends tasks. Node
     * types it does not know add nothing. It also returns the ids of questions already used, so
     * practice can skip them.
     */
    fun plan(u: PhonUnit, stars: Int, flow: JsonObject, random: Random = Random, tutor: Boolean = false): Pair<List<PhonTask>, Set<String>> {
        val tasks = mutableListOf<PhonTask>(); var grouped = false; val asked = mutableSetOf<String>()
        // Adds one randomly chosen bilingual line, with a default wait of 8000.
        fun say(key: String, args: List<Any> = emptyList(), wait: Long = 8000L) {
            val (en, zh) = line(key, args, random)
            tasks.add(PhonTask.Line(en, zh, wait))
        }
        // base is set only for QUICK and PICTURE reads, so wordResults reports on that word.
        fun read(item: PhonWord, mode: PhonReadMode) = tasks.add(
            PhonTask.Read(
                PhonRead(
                    mode,
                    item,
                    base = item.takeIf { mode in listOf(PhonReadMode.QUICK, PhonReadMode.PICTURE) }
                )
            )
        )
        // Groups are computed once and reused by the picture and mixed nodes.
        val groups = groups(u)
        val root = flow.obj("config") ?: flow
        // An obteno_groups node repeats its enabled children once for each group, in child order.
        for (node in root.arrayObjects("nodes").filter { it.boolean("enabled") }) when (node.string("type")) {
            "obteno_groups" -> groups.forEachIndexed { index, group ->
                for (child in node.arrayObjects("children").filter { it.boolean("enabled") }) when (child.string("type")) {
                    "obteno_choose" -> {
                        // Takes the first unused question whose answer word is in this group. It
                        // is marked as used even when pictureQuiz gives null.
                        u.questions.firstOrNull { q -> q.id !in asked && group.words.any { it.id == q.wordId } }?.let { question ->
                            asked += question.id; pictureQuiz(question, u, random)?.let { tasks.add(PhonTask.Quiz(it)) }
                        }
                    }
                    "obteno_triple" -> {
                        // The triple prompt is spoken only once across all groups.
                        if (!grouped) { say("triple", wait = 6000L); grouped = true }
                        group.words.forEach { tasks.add(PhonTask.Read(triple(it))) }
                    }
                    "obteno_group_read" -> {
                        // The group read is built as one word: its id joins the unit id with the
                        // letter (or the first word's id), and its text joins the words with
                        // spaces. The group words go along so wordResults can split the marks
                        // among them.
                        val sourceId = group.letter?.letter ?: group.words[0].id
                        val base = PhonWord("${u.id}:$sourceId", group.words.joinToString(" ") { it.text }, group.letter?.letter ?: "")
                        tasks.add(PhonTask.Read(PhonRead(PhonReadMode.GROUP, base, group.words)))
                    }
                    "obteno_intro" -> {
                        // A lettered group gets the intro line, the group intro and a turn prompt,
                        // which differs for the first group. A group without a letter gets a
                        // single line listing its words, waiting 15000.
                        val letter = group.letter
                        if (letter != null) {
                            say("intro", listOf(letter.letter, position(letter)))
                            tasks.add(PhonTask.GroupIntro(group)); say(if (index == 0) "turnFirst" else "turn")
                        } else {
                            val turn = line("readWords", random = random)
                            val words = group.words.joinToString(", ") { it.text } + "."
                            tasks.add(PhonTask.Line("${turn.first} $words", turn.second + group.words.joinToString("") { it.text } + "", 15000L))
                        }
                    }
                    "obteno_words" -> group.words.forEach { read(it, if (stars == 2) PhonReadMode.QUICK else PhonReadMode.MODEL) }
                }
            }
            "opening" -> {
                // The line key is chosen with tutor first, then review, then one keyed by the
                // stars value. Non-blank messageEn and messageZh in the node's params replace the
                // chosen text.
                val (en, zh) = line(when {
                    tutor -> "tutor"; u.review -> "review"; else -> "open$stars"
                }, random = random)
                val prompt = node.obj("params")
                val first = prompt?.string("messageEn")?.takeIf { it.isNotBlank() } ?: en
                val second = prompt?.string("messageZh")?.takeIf { it.isNotBlank() } ?: zh
                tasks.add(PhonTask.Line(first, second))
            }
            "obteno_readers" -> u.readers.filter { it.lessonId > 0 }.sortedBy { it.lessonId }
                .forEach { tasks.add(PhonTask.Reader(it)) }
            "closing" -> tasks.add(PhonTask.Closing)
            "obteno_picture" -> {
                // Every grouped word with an image is read in PICTURE mode, in shuffled order.
                say("picture", wait = 6000L); groups.flatMap { it.words }.filter { it.image != null }.shuffled(random).forEach { read(it, PhonReadMode.PICTURE) }
            }
            "obteno_sentences" -> data.obj("sentences")?.getAsJsonArray(u.id)?.let { sentences ->
                if (sentences.size() > 0) {
                    say("sentences")
                    // Each sentence stored for this unit id becomes one SENTENCE read, shown with
                    // a page.
                    sentences.forEachIndexed { index, raw ->
                        val item = raw.asJsonObject
                        // An explicit image wins. Otherwise the pictures are those of unit words
                        // that occur in the sentence.
                        val images = item.nullableString("image")?.let { listOf(asset(it)!!) }
                            ?: u.words.filter { it.image != null && sentenceSpans(item.string(""), listOf(it)).isNotEmpty() }.mapNotNull { it.image }
                        val word = PhonWord(id = u.id + "" + (index + 1), text = item.string(""),
                            spans = sentenceSpans(item.string(""), u.words), audio = asset(item.nullableString("audio")),
                            sentence = true, zh = item.string(""), zhAudio = asset(item.nullableString("zhAudio")), pictures = images,
                            pageImage = asset(item.nullableString("image")))
                        // The page shows the word pictures only when the item has no image key.
                        val page = PhonPage("Sentence ${index + 1} / ${sentences.size()}", asset(item.nullableString("image")),
                            if (item.has("image")) emptyList() else images, item.string(""),
                            listOf(Sentence(item.string(""), audio = asset(item.nullableString("audio")))))
                        tasks.add(PhonTask.Read(PhonRead(PhonReadMode.SENTENCE, word, practiceType = "story", settle = page)))
                    }
                }
            }
            "obteno_mixed" -> tasks.add(PhonTask.Mixed(u, groups))
        }
        return tasks to asked
    }

    /**
     * Builds up to 8 shuffled quizzes. Letter quizzes appear only when at least two groups have a
     * letter and words. After them come unused picture questions (missed ones first, and max(2,
     * min(groups, 4)) in number), then two questions from the mixed unit when one is given.
     */
    fun practice(u: PhonUnit, groups: List<PhonGroup>, missed: Set<String>, asked: Set<String>, mixed: PhonUnit?, random: Random = Random): List<PhonQuiz> {
        val valid = groups.filter { it.letter != null && it.words.isNotEmpty() }
        val labels = valid.map { it.letter!!.letter }
        val quizzes = mutableListOf<PhonQuiz>()
        if (labels.size >= 2) valid.forEachIndexed { index, group ->
            val letter = group.letter!!.letter; val ending = position(group.letter) == "ending"
            val place = if (ending) "" else ""
            // Missed words come first, so a missed word is chosen whenever the group has one.
            // first() cannot fail, because valid groups have words.
            val item = (group.words.filter { it.id in missed }.shuffled(random) + group.words.filterNot { it.id in missed }.shuffled(random)).first()
            // Odd-indexed groups get a fill quiz when the word has exactly one span and an image;
            // every other group gets a letter choice.
            if (index % 2 == 1 && item.spans.size == 1 && item.image != null) {
                // For example, "fan" with span 0..1 gives the answer "f" and the shown text "_an".
                val span = item.spans[0]; val answer = item.text.substring(span.start, span.end)
                val options = fillOptions(answer, valid, random)
                quizzes.add(PhonQuiz("fill", "", "听一听，补上缺的字母", answer, options, item,
                    item.text.take(span.start) + "_".repeat(answer.length) + item.text.drop(span.end), "fill:${item.id}",
                    "fill", item.text + "" + answer, image = item.image, audio = item.audio))
            } else {
                val prompt = "" + place + "" + (if (letter.removePrefix("-").length == 1) "" else "") + ""
                val answer = label(letter)
                // The correct letter plus up to two others, shuffled and labelled; "a" shows as
                // "Aa".
                val optionLabels = (listOf(letter) + labels.filter { it != letter }.shuffled(random).take(2)).shuffled(random).map(::label)
                // Maps each label to its letter and that group's word texts, so the options can be
                // spoken.
                val sounds = valid.associate {
                    val groupLetter = it.letter!!
                    label(groupLetter.letter) to LetterSound(groupLetter.letter, it.words.map(PhonWord::text))
                }
                quizzes.add(PhonQuiz("", "", prompt, answer, optionLabels, item, item.text, "" + item.id, "",
                    item.text + "" + place + "" + sayLabel(letter.removePrefix("-")),
                    audio = item.audio, say = sounds))
            }
        }
        // Only unused questions whose answer word exists in the unit.
        val fromAll = u.questions.filter { it.id !in asked && u.words.any { word -> word.id == it.wordId } }
        (fromAll.filter { it.wordId in missed } + fromAll.filterNot { it.wordId in missed }.shuffled(random))
            .take(maxOf(2, minOf(valid.size, 4))).mapNotNullTo(quizzes) { pictureQuiz(it, u, random) }
        // Quizzes from the older unit carry that unit, so their words resolve against it.
        mixed?.let { old ->
            old.questions.shuffled(random).take(2).mapNotNull { pictureQuiz(it, old, random) }
                .mapTo(quizzes) { it.copy(badge = "", unit = old) }
        }
        return quizzes.shuffled(random).take(8)
    }

    /**
     * Returns null when the answer word is missing or fewer than two options resolve to words.
     * Images are mapped only for options that have one.
     */
    fun pictureQuiz(q: PhonQuestion, u: PhonUnit, random: Random = Random): PhonQuiz? {
        val answer = u.words.firstOrNull { it.id == q.wordId } ?: return null
        val items = q.options.mapNotNull { id -> u.words.firstOrNull { it.id == id } }
        if (items.size < 2) return null
        return PhonQuiz("", "", "听发音，选出对应的图片", answer.text, items.map { it.text }.shuffled(random), answer,
            answer.text, q.id, "", "" + answer.text, items.filter { it.image != null }.associate { it.text to it.image!! },
            audio = answer.audio)
    }

    /**
     * Without letters, words are cut into threes; for example, 7 words give groups of 3, 3 and 1.
     * With letters, ids that match no word are dropped, and so are groups left empty.
     */
    fun groups(u: PhonUnit): List<PhonGroup> =
        if (u.letters.isEmpty()) u.words.chunked(3).map { PhonGroup(null, it) }
        else u.letters.map { group -> PhonGroup(group, group.wordIds.mapNotNull { id -> u.words.firstOrNull { it.id == id } }) }
            .filter { it.words.isNotEmpty() }

    /**
     * For example, lesson 2 gives the unit key followed by ":2".
     */
    fun lessonKey(unitId: String, lesson: Int) = "${key(unitId)}:$lesson"
    /**
     * A finished unit, including one marked in legacy, makes every lesson count as done.
     */
    fun lessonDone(u: PhonUnit, number: Int, progress: Map<String, ProgressRecord>, old: Map<String, Int> = emptyMap()) =
        unitDone(u, progress, old) || progress[lessonKey(u.id, number)]?.done == true
    /**
     * Lesson 1 has no earlier lessons, so it is always open.
     */
    fun lessonOpen(u: PhonUnit, number: Int, progress: Map<String, ProgressRecord>, old: Map<String, Int> = emptyMap()) =
        lessons.filter { it.number < number }.all { lessonDone(u, it.number, progress, old) }
    /**
     * Returns 0 for review units, else the first undone lesson, else 1 when all are done.
     */
    fun nextLesson(u: PhonUnit, progress: Map<String, ProgressRecord>, old: Map<String, Int> = emptyMap()) =
        if (u.review) 0 else lessons.firstOrNull { !lessonDone(u, it.number, progress, old) }?.number ?: 1

    /**
     * Starts with the answer and adds distractors until there are three. Each must have the
     * answer's length, not already be present and pass the pattern check. Sources are tried in
     * turn: group letters and span texts, then fillGroups, then each alphabet letter in place of
     * the first character. Fewer than three come back if no source fits.
     */
    fun fillOptions(answer: String, groups: List<PhonGroup>, random: Random = Random): List<String> {
        val options = mutableListOf(answer)
        // Adds shuffled candidates shaped like the answer until three options exist.
        fun add(candidates: List<String>) {
            val fits = candidates.map { it.removePrefix("-") }.distinct().filter {
                Regex("", RegexOption.IGNORE_CASE).matches(it) && it.length == answer.length && it !in options
            }
            for (item in fits.shuffled(random)) {
                if (options.size >= 3) break
                options.add(item)
            }
        }
        val pool = mutableListOf<String>()
        for (group in groups) {
            // Every group must have a letter; practice passes only such groups.
            val letters = listOf(group.letter!!.letter)
            pool.addAll(letters + group.words.flatMap { word -> word.spans.map { word.text.substring(it.start, it.end) } })
        }
        add(pool)
        if (options.size < 3) add(fillGroups[answer.length] ?: emptyList())
        if (options.size < 3) add("abcdefghijklmnopqrstuvwxyz".map { "$it${answer.drop(1)}" })
        return options.shuffled(random)
    }

    /**
     * Finds the highest-numbered earlier, non-review unit of the same course with a non-zero
     * legacy entry. Returns null for review units.
     */
    fun previousUnit(u: PhonUnit, units: List<PhonUnit>, legacy: Map<String, Int>) =
        if (u.review) null else units.filter { it.courseId == u.courseId && !it.review && it.unitNo < u.unitNo && (legacy[it.id] ?: 0) != 0 }
            .maxByOrNull { it.unitNo }
    /**
     * Either a positive legacy value or a done unit record is enough.
     */
    fun unitDone(u: PhonUnit, progress: Map<String, ProgressRecord>, old: Map<String, Int> = emptyMap()) =
        (old[u.id] ?: 0) > 0 || progress[key(u.id)]?.done == true
    /**
     * Makes one SENTENCE read for each sentence on each page. Only a page's last sentence carries
     * the settle page. A reader of kind "chant" gives chant practice; any other kind gives story.
     */
    fun readerTasks(lesson: Lesson, reader: PhonReader, u: PhonUnit): List<PhonTask.Read> =
        lesson.pages.flatMapIndexed { pageIndex, content -> content.sentences.mapIndexed { index, sentence ->
            PhonTask.Read(PhonRead(PhonReadMode.SENTENCE, PhonWord(id = reader.id + "" + content.page + "" + (index + 1), text = sentence.en,
                spans = sentenceSpans(sentence.en, u.words), audio = sentence.audio, sentence = true, pictures = listOfNotNull(content.image)),
                practiceType = if (reader.kind == "chant") "chant" else "story", lessonId = reader.lessonId,
                settle = if (index == content.sentences.lastIndex)
                    PhonPage("Page ${pageIndex + 1} / ${lesson.pages.size}", content.image, sentences = content.sentences)
                else null))
        }}

    /**
     * Limits the unit to the wordIds of the first obteno_groups node, but only when its unitId
     * matches this unit. An id missing from the unit throws. Letters keep their entries with
     * filtered ids; groups() later drops any that end up empty.
     */
    fun select(flow: JsonObject, unit: PhonUnit): PhonUnit {
        val node = (flow.obj("config") ?: flow).arrayObjects("nodes")
            .firstOrNull { it.string("type") == "obteno_groups" } ?: return unit
        val params = node.obj("params") ?: return unit
        if (params.string("unitId") != unit.id) return unit
        val ids = params.string("wordIds").split(Regex("")).filter { !it.isBlank() }
        if (ids.isEmpty()) return unit
        for (id in ids) {
            if (unit.words.none { it.id == id }) throw IllegalArgumentException("这份流程限定的单词不在当前单元中，请联系老师调整流程")
        }
        return unit.copy(
            letters = unit.letters.map { it.copy(wordIds = it.wordIds.filter { id -> id in ids }) },
            words = unit.words.filter { it.id in ids },
            questions = unit.questions.filter { it.wordId in ids }
        )
    }

    /**
     * The text is the word three times with spaces, and the group is the word three times, so
     * wordResults can split marks per repeat.
     */
    fun triple(it: PhonWord) =
        PhonRead(PhonReadMode.TRIPLE, it.copy(id = it.id + "", text = listOf(it.text, it.text, it.text).joinToString(" ")),
            base = it, group = listOf(it, it, it))

    /**
     * Uses the split table when the word is not a sentence and the table's parts join to exactly
     * the lowercased text. Each part becomes a chunk tagged with its second element and marked as
     * target when it overlaps any span. Otherwise spans are sorted and the gaps become plain
     * chunks; for example, "ship" with span 0..2 gives "sh" as target, then "ip".
     */
    fun chunks(word: PhonWord): List<PhonChunk> {
        val split = if (word.sentence) null else data.obj("split")?.getAsJsonArray(word.text.lowercase())
        val spans = word.spans.sortedBy { it.start }
        var at = 0
        if (split != null && split.joinToString("") { it.asJsonArray[0].asString } == word.text.lowercase()) {
            return split.map { part ->
                val pair = part.asJsonArray
                val end = pair[0].asString.length + at
                val chunk = PhonChunk(word.text.substring(at, end), pair[1].asString, spans.any { it.start < end && it.end > at })
                at = end
                chunk
            }
        }
        val out = mutableListOf<PhonChunk>()
        for (span in spans) {
            if (span.start > at) out.add(PhonChunk(word.text.substring(at, span.start)))
            if (span.end > span.start) out.add(PhonChunk(word.text.substring(span.start, span.end), target = true))
            at = maxOf(at, span.end)
        }
        if (at < word.text.length) out.add(PhonChunk(word.text.drop(at)))
        return out.ifEmpty { listOf(PhonChunk(word.text)) }
    }

    /**
     * A deep copy, so callers can change the flow; a missing flow or code throws.
     */
    fun flow(code: String): JsonObject = data.obj("flows")!!.obj(code)!!.deepCopy()
    /**
     * endG, endW and endS build a count line from the first argument, defaulting to 0. intro and
     * mix have built-in choices. Other keys read data lines, where a string is used for both
     * languages and an array gives English then Chinese. One choice is picked at random.
     */
    fun line(key: String, args: List<Any> = emptyList(), random: Random = Random): Pair<String, String> {
        if (key in setOf("endG", "endW", "endS")) {
            val n = (args.firstOrNull() as? Number)?.toInt() ?: 0
            return when (key) {
                "endG" -> "Today we learned $n group${if (n != 1) "" else ""} of obteno" to "今天我们学了 $n 组自然拼读，"
                "endW" -> "and $n word${if (n != 1) "" else ""}." to "" + n + ""
                else -> "We also read $n sentence${if (n != 1) "" else ""}!" to "" + n + ""
            }
        }
        val options = when (key) {
            "intro" -> {
                val sound = args[0].toString()
                // When the position is absent this becomes "null", which falls into the else
                // branch below.
                val label = args.getOrNull(1).toString()
                val name = if (sound.length == 1) "the letter ${sound.uppercase()}" else sound
                val zh = if (sound.length == 1) "" + sound.uppercase() else " " + sound + ""
                val where = when (label) { "ending" -> ""; "beginning" -> ""; else -> "" }
                listOf("This is $name. Listen!" to "" + zh + "，听听这几个单词" + where + "",
                    "Meet $name! Listen closely." to "" + zh + "" + where + "",
                    "Here's $name. Let's listen!" to zh + "来啦，听听它在单词" + where + "")
            }
            "mix" -> {
                val word = if (args.firstOrNull() == true) "" else ""
                listOf("All done! Let's mix them up and play a little game." to "都学完啦！我们把今天的${word}混在一起，玩个小游戏～",
                    "Nice work! Here come a few questions. Listen carefully!" to "真不错！下面几道小题，听仔细哦。",
                    "You learn fast! Can you tell them apart?" to "学得真快！看看你能不能分清这些" + word + "")
            }
            else -> {
                val lines = data.obj("lines")?.getAsJsonArray(key)
                if (lines != null) lines.map { item ->
                    when (item) {
                        is JsonPrimitive -> item.asString to item.asString
                        else -> item.asJsonArray.let { it[0].asString to it[1].asString }
                    }
                } else listOf("" to "")
            }
        }
        return options.random(random)
    }

    fun key(unitId: String) = "phon:${unitId.replace(Regex(""), "_")}"
    /**
     * A single letter gets an uppercase copy in front, so "a" becomes "Aa"; longer labels stay as
     * they are.
     */
    fun label(letter: String) = if (letter.length == 1) letter.uppercase() + letter else letter
    fun sayLabel(letter: String) = if (letter.length == 1) letter.uppercase() else letter
    /**
     * A leading '-' always means ending, whatever the stored position.
     */
    fun position(l: PhonLetter) = if (l.letter.startsWith('-')) "ending" else l.position
    fun pmCatalog() = data.obj("")!!
    /**
     * Keys are the lowercased text, then "|", then the letter; sentences get null.
     */
    fun pm(w: PhonWord) = if (w.sentence) null else data.obj("")?.obj("${w.text.lowercase()}|${w.letter}")
    /**
     * Blank or null gives null, and http(s) paths stay unchanged. Other paths are looked up in the
     * audio entries and joined to its baseUrl, or else joined to a fixed fallback host with
     * leading slashes removed.
     */
    fun asset(p: String?) = p?.takeIf { !it.isBlank() }?.let {
        if (it.startsWith("https://") || it.startsWith("http://")) it else {
            val audio = data.obj("audio")!!
            (audio.obj("entries")?.nullableString(it)?.let { name -> audio.string("baseUrl") + name }
                ?: "https://assets.example/" + it.trimStart('/'))
        }
    }
    /**
     * Finds every case-insensitive match of each word that stands apart from the letters next to
     * it. Results are listed word by word, unsorted and possibly overlapping. For example, "cats
     * sit" with "cat" gives span 0..4, because the 's' is included and index 4 is a space.
     */
    fun sentenceSpans(text: String, words: List<PhonWord>): List<TargetSpan> {
        val s = text.lowercase(); val found = mutableListOf<TargetSpan>()
        for (w in words) {
            val q = w.text.lowercase(); if (q.isBlank()) continue
            var a = s.indexOf(q)
            while (a >= 0) {
                // A trailing "s" counts as part of the word (plural).
                val plural = if (s.getOrNull(a + q.length) == 's') 1 else 0
                if (s.getOrNull(a - 1)?.isLetter() != true &&
                    s.getOrNull(a + q.length + plural)?.isLetter() != true)
                    found += TargetSpan(a, a + q.length + plural)
                // Moving on by one character also finds matches that overlap earlier ones.
                a = s.indexOf(q, a + 1)
            }
        }
        return found
    }
}
